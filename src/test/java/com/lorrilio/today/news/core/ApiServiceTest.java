package com.lorrilio.today.news.core;

import static com.lorrilio.today.news.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.entity.SysInitParaEntrty;
import com.lorrilio.today.news.model.entity.ResponseSweet;
import com.lorrilio.today.news.model.response.NewsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiService;
import unnamed.JsonUtils;
import unnamed.PreferenceStore;

/** ApiService against the backend stand-in, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        api = ApiService.getInstance();
    }

    @Test
    public void initReplyParsesIntoTheInitEntity() throws Exception {
        SysInitParaEntrty init = TestBackend.loadInit();
        assertEquals("home", init.getMenu().get(0).getKey());
        assertEquals("mine", init.getMenu().get(3).getKey());
        assertTrue(init.getMenu().get(0).getTarget().endsWith("typeid=1"));
        assertTrue(init.getMenu().get(1).getIcon_gary().endsWith("_gray.png"));
        assertEquals("1", init.getArticletype().get(0).getTypeid());
        assertEquals("1", init.getSlide());
        assertEquals("0", init.getUpgrade().getUpgrade());
        assertNotNull(init.getApprentice_cfg().getShare_remark());
    }

    @Test
    public void accountRules() throws Exception {
        final String mobile = "13900000002";
        assertEquals("error 1004", call(cb -> api.requestAuthCode("2", "86", mobile, cb)));
        call(cb -> api.requestAuthCode("1", "86", mobile, cb));
        assertEquals("error 1005", call(cb -> api.register("86", mobile, "000000x", "secret2", cb)));
        String account = call(cb -> api.register("86", mobile, TestBackend.server().codeFor("86", mobile), "secret2", cb));
        assertTrue(account.contains("\"userid\""));
        assertEquals("error 999", call(cb -> api.requestAuthCode("1", "86", mobile, cb)));

        assertEquals("error 1002", call(cb -> api.login("86", mobile, "secret9", false, cb)));
        assertTrue(call(cb -> api.login("86", mobile, "secret2", false, cb)).contains("\"token\""));
        // The saved password is the encoded one the server returned: it logs in as it is.
        unnamed.UserStore.saveLoginInfo(account, "+86");
        final String saved = new PreferenceStore("sys_setting").getString("user_password");
        assertTrue(call(cb -> api.login("86", mobile, saved, true, cb)).contains("\"token\""));
    }

    @Test
    public void articlesPageByOffsetAndSearchByKeyword() throws Exception {
        NewsResponse first = JsonUtils.parseJson(call(cb -> api.getNewsList("1", "0", cb)), NewsResponse.class);
        NewsResponse second = JsonUtils.parseJson(call(cb -> api.getNewsList("1", "10", cb)), NewsResponse.class);
        assertEquals(10, first.getData().size());
        assertEquals(6, second.getData().size());
        NewsResponse found = JsonUtils.parseJson(call(cb -> api.getSearchList("", "比特币", "0", cb)), NewsResponse.class);
        assertEquals(5, found.getData().size());
        for (NewsResponse.DataBean item : found.getData()) {
            assertTrue(item.getTitle().contains("比特币"));
        }
    }

    @Test
    public void sweetListPagesWithItsTipAndUserInfo() throws Exception {
        ResponseSweet first = JsonUtils.parseJson(call(cb -> api.getSweetList("0", cb)), ResponseSweet.class);
        ResponseSweet second = JsonUtils.parseJson(call(cb -> api.getSweetList("10", cb)), ResponseSweet.class);
        assertEquals(10, first.getData().getTangguuo().size());
        assertEquals(2, second.getData().getTangguuo().size());
        assertNotNull(first.getData().getRemark().getText());
        assertEquals("email", first.getData().getUserinfo().get(0).getKey());
    }
}
