/*
 * Copies the fields of a login response into the "sys_setting" preference store and a static
 * application flag. Parsing happens before any write, so malformed JSON is printed and nothing is
 * stored.
 */
package unnamed;

import com.lorrilio.today.news.application.GoldenApplication;

import org.json.JSONObject;

public class UserStore {

    /*
    * 获取登录返回的 数据inof信息
    * */
    public static void saveLoginInfo(String strJson , String county_code){
        try {
            JSONObject loginResult = new JSONObject(strJson);
            // Keys missing from the response leave these as empty strings, which are still passed
            // to put below.
            String code = "";
            String userId = "";
            String userpassword = "";
            String userName = "";
            String token = "";

            if(loginResult.has("code")){
                code = loginResult.getString("code");
            }

            if(loginResult.has("userid")){
                userId = loginResult.getString("userid");
            }
            if(loginResult.has("password")){
                userpassword = loginResult.getString("password");
            }
            if(loginResult.has("username")){
                userName = loginResult.getString("username");//这个是手机号
            }
            if(loginResult.has("token")){
                token = loginResult.getString("token");
            }
            // setInfoFlag changes only when the key is present; otherwise it keeps its earlier
            // value.
            if(loginResult.has("setinfo")){
                GoldenApplication.setInfoFlag = loginResult.getString("setinfo");
            }

            new PreferenceStore("sys_setting").put("user_id",userId);
            new PreferenceStore("sys_setting").put("user_password",userpassword);
            new PreferenceStore("sys_setting").put("user_token",token);
            new PreferenceStore("sys_setting").put("telephone",userName);

            // The country code is saved only when non-null and non-empty, with every '+' removed,
            // so "+44" is stored as "44".
            if( county_code!=null && !county_code.equals("") ){
                new PreferenceStore("sys_setting").put("county_code",county_code.replace("+","")); //保存 countrycode
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
