/*
 * Opens the SDK's web screens through their router paths under Robolectric and checks the URLs
 * they load and the customer service page's image upload. ServerTestBase supplies the activity,
 * the server and await, and setUp points the Router at the application so navigation() can start
 * screens. logIn saves a server account's user so pages can add its key, and open and started run
 * the looper, take the next started intent and build that screen. webView and bridge reach a
 * page's WebView and its JavaScript interface object, so tests call addImage directly. MediaRows
 * answers media queries with a single row naming a file in a temporary folder, so a picked content
 * URI leads to real bytes.
 */
package com.gs.android.weblib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.base.router.launcher.Router;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.ServerTestBase;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.weblib.model.CustomerServiceJSBridge;
import com.gs.server.Accounts;
import com.gs.server.Call;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/**
 * The web pages, opened through their routes as GameSDK opens them (GameSDK itself is not in the
 * build yet): the settings as GameSDK.init sets them (ServerTestBase, with the upload host on the
 * server stand-in), then Router...navigation() and the activity the router starts.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends ServerTestBase {

    /**
     * Holds the picked image file; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = activity.getApplication();
        // Must run before any build().navigation() call, since the router starts screens through
        // this application.
        Router.init(app);
    }

    @After
    public void logOut() {
        // Clears the saved user so no test starts logged in from an earlier one.
        UserModel.getInstance().clearUser();
    }

    /** The picked image goes to the upload endpoint with the user's key; the page gets the server's answer. */
    @Test
    public void customerServicePageCarriesTheKeyAndHandsTheUploadAnswerToThePage() throws Exception {
        String key = logIn();
        CustomerServiceActivity page = open("/web/CustomerServiceActivity", CustomerServiceActivity.class);
        WebView web = webView(page);
        // Expected URL: customer service host, then game_id 1001 from the settings, then the
        // user's access key.
        assertEquals(Host.customerServiceUrl + "?game_id=1001&access_key=" + key, shadowOf(web).getLastLoadedUrl());

        File image = folder.newFile("shot.png");
        // The upload must carry exactly these bytes, compared below with the file's contents.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
        // Static, and set after the provider is created; query reads it at call time.
        MediaRows.path = image.getPath();
        // Granted in advance so addImage goes straight to the picker; the next test covers the
        // ungranted case.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        bridge(web).addImage();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The row id in the URI makes no difference, because MediaRows returns the same row for
        // every query.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));

        // The page's answer is delivered by loading a javascript: URL. The upload is asynchronous,
        // so the test waits for it.
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        String answer = shadowOf(web).getLastLoadedUrl();
        // The last call to the upload endpoint carries the file part, its name and the key and
        // game id parameters.
        Call upload = server.lastCall("/api/common/file/upload");
        assertArrayEquals(Files.readAllBytes(image.toPath()), upload.file("file"));
        assertEquals("shot.png", upload.fileName("file"));
        assertEquals(key, upload.param("access_key"));
        assertEquals("1001", upload.param("game_id"));
        // The server's JSON answer is passed to window.handleAnd, here starting with code 0.
        assertTrue(answer, answer.startsWith("javascript:window.handleAnd('{\"code\":0,"));
        assertTrue(answer, answer.contains("/api/common/file/get?id="));
    }

    /** Without the read permission the page's request asks for it; the grant opens the picker, a cancel answers the page. */
    @Test
    public void imageRequestAsksForThePermissionFirstAndACancelIsReported() {
        logIn();
        CustomerServiceActivity page = open("/web/CustomerServiceActivity", CustomerServiceActivity.class);
        WebView web = webView(page);

        bridge(web).addImage();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the grant, addImage only requests the permission, using CHOOSE_IMAGE as the
        // request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(CustomerServiceActivity.CHOOSE_IMAGE, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        // The permission request is also queued as started for result with the same code. It is
        // taken off the queue here, so the poll after the grant finds the picker.
        assertEquals(CustomerServiceActivity.CHOOSE_IMAGE, shadowOf(page).getNextStartedActivityForResult().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // 0 in the grant results is PackageManager.PERMISSION_GRANTED.
        page.onRequestPermissionsResult(CustomerServiceActivity.CHOOSE_IMAGE,
                new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // The picker is started with request code 1000.
        assertEquals(1000, pick.requestCode);

        // A cancel with no data answers the page with user_cancel instead of starting an upload.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.handleAnd('{\"responseStatus\":\"user_cancel\"}')", shadowOf(web).getLastLoadedUrl());
    }

    /** A Downloads document whose id is not a number (as recent Android versions give) answers the page upload_failed. */
    @Test
    public void unreadableDownloadsDocumentIsReportedAsFailedUpload() {
        logIn();
        CustomerServiceActivity page = open("/web/CustomerServiceActivity", CustomerServiceActivity.class);
        WebView web = webView(page);
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // Registers a documents provider under the downloads authority, so a document URI built
        // under it is resolved as a documents provider URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        bridge(web).addImage();
        shadowOf(Looper.getMainLooper()).idle();
        // A document id that is not a plain number under the downloads authority.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:12")));
        shadowOf(Looper.getMainLooper()).idle();

        // No upload is made; the page is told upload_failed.
        assertEquals("javascript:window.handleAnd('{\"responseStatus\":\"upload_failed\"}')", shadowOf(web).getLastLoadedUrl());
    }

    /** GameSDK.questionnaire: the role and server the game passes, with the user's key. */
    @Test
    public void questionnaireCarriesUserRoleAndServer() {
        String key = logIn();
        Router.getInstance().build("/web/QuestionnaireActivity")
                .withString("role_id", "r7")
                .withString("cp_server_id", "cs2")
                .navigation();
        QuestionnaireActivity page = started(QuestionnaireActivity.class);
        // Query order is game_id, access_key, role_id, then cp_server_id, each taken from the
        // router extras or the saved user.
        assertEquals(Host.defaultQuestionnaireHost + "/?game_id=1001&access_key=" + key + "&role_id=r7&cp_server_id=cs2",
                shadowOf(webView(page)).getLastLoadedUrl());
    }

    /**
     * GameSDK.showNotice and GameSDK.showUserAgreement: each screen loads the url it is given
     * (/web/AgreementFullActivity is TermsDetailActivity), and the toolbar's close ends it.
     */
    @Test
    public void noticeAndUserAgreementLoadTheirUrls() {
        // No login here; the notice and agreement screens load the URL they are given as is.
        Router.getInstance().build("/web/NotificationActivity").withString("url", "http://127.0.0.1:18600/notice?id=3").navigation();
        NotificationActivity notice = started(NotificationActivity.class);
        assertEquals("http://127.0.0.1:18600/notice?id=3", shadowOf(webView(notice)).getLastLoadedUrl());
        // The toolbar's close button finishes the screen.
        notice.findViewById(ResourceUtil.getId(notice, "gs_id_sdk_arrow_web_close")).performClick();
        assertTrue(notice.isFinishing());

        // Built from loginContractHost, the app id and type=3; the expected value below shows the
        // host resolved against the test settings.
        String agreement = Host.loginContractHost + "/userAgreement.html" + "?game_id=" + GameModel.getApp_id() + "&type=3";
        Router.getInstance().build("/web/AgreementFullActivity").withString("url", agreement).navigation();
        TermsDetailActivity terms = started(TermsDetailActivity.class);
        assertEquals("http://127.0.0.1:18600/contracts/userAgreement.html?game_id=1001&type=3",
                shadowOf(webView(terms)).getLastLoadedUrl());
    }

    /** An account on the server and its user kept as a login keeps it; returns the access key. */
    private String logIn() {
        Accounts accounts = server.accounts();
        // A non-tourist account; unlike the user centre tests, no login type is set.
        Accounts.Account account = accounts.create(false);
        // A key the server accepts, and also the value the pages must put in their URLs.
        String key = accounts.issueKey(account);
        Gson gson = new Gson();
        UserModel.getInstance().saveUser(gson.fromJson(gson.toJson(accounts.user(account, key)), User.class));
        return key;
    }

    private <T extends Activity> T open(String path, Class<T> type) {
        Router.getInstance().build(path).navigation();
        return started(type);
    }

    private <T extends Activity> T started(Class<T> type) {
        // navigation() posts its work to the main thread, so the looper is run before looking for
        // the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null here means the route started nothing.
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        // The WebView is not in the layout file. It is the first child of this container, so index
        // 0 is assumed.
        ViewGroup container = page.findViewById(ResourceUtil.getId(page, "gs_layout_id_web_view"));
        return (WebView) container.getChildAt(0);
    }

    private CustomerServiceJSBridge bridge(WebView web) {
        // The bridge is registered under the name held in the gs_string_js_bridge_name string
        // resource, so the same lookup finds it.
        return (CustomerServiceJSBridge) shadowOf(web).getJavascriptInterface(
                app.getString(ResourceUtil.getStringId(app, "gs_string_js_bridge_name")));
    }

    /** The device's media store: every image row points at the file the test picked. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static because buildContentProvider creates the instance, and the test sets the path
         * after that.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always one DATA column with one row, whatever projection, selection or URI is asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
