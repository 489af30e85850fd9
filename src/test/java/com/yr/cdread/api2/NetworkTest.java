/*
 * Exercises the app's network layer against StubServer, with no reader UI. setUp prepares the
 * backend and device through AppHarness, and tearDown resets UrlConfig and clears the engines in
 * EngineRegistry, because the last test moves every base URL and only engines built after a switch
 * use the new host. The tests cover visitor registration and the encrypted uid in .device_user,
 * the encoded and signed data parameter the server checks, two clients that use their own fixed
 * hosts, and switchDomain moving all six base URLs.
 */
package com.yr.cdread.api2;

import com.blankj.utilcode.util.FileIOUtils;
import com.qq.SecurityUtil;
import com.yr.cdread.AppHarness;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.activity.LoginResultConsumer;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.api3.UserConfigApi;
import com.yr.cdread.bean.UserInfo;
import com.yr.common.ad.report.AdReportEngineImpl;
import com.yr.corelib.bean.BaseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's clients and engines against the stand-in server: codec, sign, the one address setting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetworkTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
    }

    @After
    public void tearDown() {
        UrlConfig.resetUrls();
        EngineRegistry.getInstance().clearEngines();
    }

    /** A visitor registers, keeps its uid encoded in .device_user, and reads its user info by its token. */
    @Test
    public void visitorRegistersThenReadsItsInfo() {
        // On a fresh device getCurrentUser registers a visitor; checkParams confirms success
        // before the data is used.
        BaseResult<UserInfo> registered = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet();
        assertTrue(registered.checkParams());
        // The result is passed to LoginResultConsumer, and the file checks below rely on what that
        // step stores.
        LoginResultConsumer.INSTANCE.accept(registered);
        UserInfo visitor = registered.getData();

        String stored = FileIOUtils.readFile2String(new File(UrlConfig.cacheDir, ".device_user"));
        // The file must not hold the uid in clear, yet decrypting it with the key from test() must
        // give exactly that uid.
        assertFalse(stored.contains(String.valueOf(visitor.getUid())));
        assertEquals(String.valueOf(visitor.getUid()), SecurityUtil.decrypt(stored, new SecurityUtil().test()));

        // Both the uid and the nickname read back by token must match the registered visitor.
        BaseResult<UserInfo> info = EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(visitor.getUid()).blockingFirst();
        assertTrue(info.checkParams());
        assertEquals(visitor.getUid(), info.getData().getUid());
        assertEquals(visitor.getNickname(), info.getData().getNickname());
    }

    /** The encoded, signed `data` is decoded and answered; the same request with a changed value is refused. */
    @Test
    public void signedRequestIsAnsweredAndForgedOneRefused() {
        UserInfo visitor = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        new UserRepository();
        UserConfigApi api = BaseApi.retrofit.create(UserConfigApi.class);

        // The params are packed into one data field, and the missing uid= text shows they are not
        // sent as a plain query string.
        Map<String, String> signed = BaseApi.buildSignedParams(BaseApi.newParam("uid", String.valueOf(visitor.getUid())));
        assertFalse(signed.get("data").contains("uid="));
        BaseResult<UserInfo> answered = api.getUnauthenticatedUserInfo(signed).blockingFirst();
        assertEquals(200, answered.ret);
        assertEquals(visitor.getUid(), answered.getData().getUid());

        // The forgery decrypts data with the same key, raises only the uid by one and encrypts it
        // again, so the encoding is still valid but the content no longer fits its signature, and
        // the server answers 403.
        String key = new SecurityUtil().test();
        Map<String, String> forged = new HashMap<>();
        forged.put("data", SecurityUtil.encrypt(SecurityUtil.decrypt(signed.get("data"), key)
                .replace("uid=" + visitor.getUid(), "uid=" + (visitor.getUid() + 1)), key));
        BaseResult<UserInfo> refused = api.getUnauthenticatedUserInfo(forged).blockingFirst();
        assertEquals(403, refused.ret);
        assertFalse(refused.checkParams());
    }

    /** The clients that read plain answers (domain list, ad report) reach the server through the code's absolute hosts. */
    @Test
    public void plainClientsReachTheServerByTheirOwnHosts() {
        // The domain client and the ad report engine read plain answers; a 200 and a passing
        // checkParams show that each reached the server.
        assertEquals(200, EngineRegistry.getInstance().getDomainEngine().getDomain().blockingFirst().ret);
        assertTrue(new AdReportEngineImpl().adStatistics(1, 1).blockingFirst().checkParams());
    }

    /** switchDomain moves all six base URLs, and engines built after it talk to the new host. */
    @Test
    public void switchingTheDomainMovesEveryBaseUrl() throws Exception {
        // Port 0 asks for any free port, giving a second server separate from the one setUp
        // prepared.
        StubServer backup = StubServer.start(0);
        try {
            UrlConfig.switchDomain(backup.baseUrl(), false);
            for (String url : Arrays.asList(UrlConfig.getApiUrl(), UrlConfig.getNaupUrl(), UrlConfig.getAdUrl(),
                    UrlConfig.getContentUrl(), UrlConfig.getReportUrl(), UrlConfig.getLoginReportUrl())) {
                assertEquals(backup.baseUrl(), url);
            }
            // Engines built before the switch are dropped so that getUserEngine builds one on the
            // new base URL.
            EngineRegistry.getInstance().clearEngines();
            assertTrue(EngineRegistry.getInstance().getUserEngine().getVerifyCode("13800000000").blockingFirst().checkParams());
            // A recorded SMS code on the backup server proves the verify request landed there.
            assertNotNull(backup.lastSmsCode("13800000000"));
        } finally {
            // Stopped in finally so that a failed assertion still shuts the backup server.
            backup.stop();
        }
        // After resetUrls the API URL equals getServerUrl again.
        UrlConfig.resetUrls();
        assertEquals(UrlConfig.getServerUrl(), UrlConfig.getApiUrl());
    }
}
