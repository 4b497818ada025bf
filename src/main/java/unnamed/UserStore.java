package unnamed;

import com.lorrilio.today.news.application.GoldenApplication;

import org.json.JSONObject;

public class UserStore {

    /*
    * 获取登录返回的 数据inof信息
    * */
    public static void saveLoginInfo(String strJson , String county_code){
        try {
            JSONObject downloadResult = new JSONObject(strJson);
            String code = "";
            String userId = "";
            String userpassword = "";
            String userName = "";
            String token = "";

            if(downloadResult.has("code")){
                code = downloadResult.getString("code");
            }

            if(downloadResult.has("userid")){
                userId = downloadResult.getString("userid");
            }
            if(downloadResult.has("password")){
                userpassword = downloadResult.getString("password");
            }
            if(downloadResult.has("username")){
                userName = downloadResult.getString("username");//这个是手机号
            }
            if(downloadResult.has("token")){
                token = downloadResult.getString("token");
            }
            if(downloadResult.has("setinfo")){
                GoldenApplication.setInfoFlag = downloadResult.getString("setinfo");
            }

            new PreferenceStore("sys_setting").put("user_id",userId);
            new PreferenceStore("sys_setting").put("user_password",userpassword);
            new PreferenceStore("sys_setting").put("user_token",token);
            new PreferenceStore("sys_setting").put("telephone",userName);

            if( county_code!=null && !county_code.equals("") ){
                new PreferenceStore("sys_setting").put("county_code",county_code.replace("+","")); //保存 countrycode
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
