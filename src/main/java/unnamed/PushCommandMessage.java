/*
 * Holds the outcome of a push command (its name, a numeric result code, a reason, a category and a
 * list of string arguments) and converts it to and from an Android Bundle. fromBundle and toBundle
 * use the same five keys, so a bundle written by toBundle reads back into the same field values.
 */
package unnamed;

import android.os.Bundle;

import com.xiaomi.mipush.sdk.PushMessageHandler;

import java.util.ArrayList;
import java.util.List;

public class PushCommandMessage implements PushMessageHandler.a {
    private static final long serialVersionUID = 1L;

    /**
     * fromBundle and toBundle share these keys, so renaming one stops bundles written under the
     * old key from reading back.
     */
    private static final String KEY_COMMAND = "command";
    private static final String KEY_RESULT_CODE = "resultCode";
    private static final String KEY_REASON = "reason";
    private static final String KEY_COMMAND_ARGUMENTS = "commandArguments";
    private static final String KEY_CATEGORY = "category";

    private String command;
    private long resultCode;
    private String reason;
    private List<String> commandArguments;
    private String category;

    public static PushCommandMessage fromBundle(Bundle bundle) {
        PushCommandMessage pushCommandMessage = new PushCommandMessage();
        pushCommandMessage.command = bundle.getString(KEY_COMMAND);
        // A missing result code reads as 0, and missing strings or a missing argument list read as
        // null, which are the Bundle getters' defaults.
        pushCommandMessage.resultCode = bundle.getLong(KEY_RESULT_CODE);
        pushCommandMessage.reason = bundle.getString(KEY_REASON);
        pushCommandMessage.commandArguments = bundle.getStringArrayList(KEY_COMMAND_ARGUMENTS);
        pushCommandMessage.category = bundle.getString(KEY_CATEGORY);

        return pushCommandMessage;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCategory() {
        return category;
    }

    public String getCommand() {
        return command;
    }

    public String getReason() {
        return reason;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_COMMAND, command);
        bundle.putLong(KEY_RESULT_CODE, resultCode);
        bundle.putString(KEY_REASON, reason);

        // putStringArrayList needs an ArrayList, so the cast throws ClassCastException if
        // setCommandArguments was given another List type. A null list is simply left out, and
        // fromBundle reads it back as null.
        if (commandArguments != null) {
            bundle.putStringArrayList(KEY_COMMAND_ARGUMENTS, (ArrayList<String>) commandArguments);
        }
        bundle.putString(KEY_CATEGORY, category);

        return bundle;
    }

    @Override
    public String toString() {
        return "command={" + command + "}," +
                " resultCode={" + resultCode + "}," +
                " reason={" + reason + "}," +
                " category={" + category + "}," +
                " commandArguments={" + commandArguments + "}";
    }
}
