/*
 * Starts su or sh and writes the command and an exit line to its input. It then reads standard
 * output line by line and waits for the exit code. Any exception gives exit code -1 and null
 * output.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs one shell command, as root when asked, and returns its exit code and output.
 */
public class ShellUtils {

    public static class CommandResult {
        public int exitCode;
        public String output;

        CommandResult(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }

    public static CommandResult execCmd(String command, boolean isRoot) {
        try {
            Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The trailing exit ends the shell, so readLine reaches end of stream and waitFor
            // returns.
            os.write((command + "\nexit\n").getBytes());
            os.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Joins lines with a newline before all but the first, so "a" and "b" become
                // "a\nb".
                output.append(output.length() == 0 ? "" : "\n").append(line);
            }
            int exitCode = process.waitFor();
            // Output is null rather than empty when the command printed nothing.
            return new CommandResult(exitCode, output.length() == 0 ? null : output.toString());
        } catch (Exception e) {
            return new CommandResult(-1, null);
        }
    }
}
