package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.entity.News;

import org.greenrobot.eventbus.EventBus;

public class UrlDispatcher {

	public static void openUrl(Context context,String url){
		if (!StringUtils.isEmpty(url)) {
			if (url.startsWith("webview://")) {
				// replace() removes every occurrence of the prefix text, not only the leading one.
				BrowserNavigator.openBrowserWithUrl(context,url.replace("webview://",""));
			}else if(url.startsWith("goto://")){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url.replace("goto://", ""));
				intent.setData(content_url);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}else if(url.startsWith("http") || url.startsWith("https")){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}else if(url.startsWith("toutiao://")){
				// Actions are matched by prefix in this order, and an unrecognised action is
				// ignored.
				String apiStr=url.replace("toutiao://","");
				if(apiStr.startsWith("login")){ //登陆
					// The CloseMainActivityEvent is posted on the default EventBus before the
					// login screen is opened.
					EventBus.getDefault().post(new CloseMainActivityEvent());
					BrowserNavigator.openLoad(context);
				}else if(apiStr.startsWith("register")){//注册
					EventBus.getDefault().post(new CloseMainActivityEvent());
					BrowserNavigator.openRegister(context);
				}else if(apiStr.startsWith("news")) { //主页的动态
					EventBus.getDefault().post(new NewsEvent());
				}else if(apiStr.startsWith("apprentice?url=")){ //收徒弟
					String shareUrl=apiStr.replace("apprentice?url=", "");
					News news=new News();
					news.setShare_title(GoldenApplication.sysInitParams.getApprentice_cfg().getTitle());
					news.setShare_subtitle(GoldenApplication.sysInitParams.getApprentice_cfg().getSubtitle());
					news.setShare_pic(GoldenApplication.sysInitParams.getApprentice_cfg().getPic());
					news.setShare_url(shareUrl);
					new ShareDialog(context,news, 1).show();
				}
			}
		}
	}
}
