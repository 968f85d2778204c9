package com.prirarix.languagefortune.core.books;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.books.provider.ProviderRegistrationActivity;
import com.prirarix.languagefortune.core.books.user.BooksPlayerActivity;
import com.prirarix.languagefortune.core.books.user.download.UserRegistrationActivity;
import com.prirarix.languagefortune.core.books.user.fragmentGroup.MainBooksPagerSlidingFragment;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hub of the Books and Publisher apps: the content pager, and a drawer that starts the login,
 * member and info screens. Screens started from here (or on it, request codes 7-14) report back
 * through onActivityResult, which reloads the tabs.
 */
public class MainBooksActivity extends AppCompatActivity implements InterfaceCollection.MainBooksInterface {

    public MainBooksPagerSlidingFragment mainFragment;
    public DrawerLayout drawerLayout;
    public View relativeUserLogin, relativeProviderLogin, relativeMemberInfo, relativeSetting, relativeInfo, lblCompanyInfo, lblLogOut;
    public SharedPreferences sharedPrefMain;
    // the editor (request 12) runs MainActivity as another app; this is restored afterwards
    public CurrentApp currentApp_origin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_books);
        StaticMembers.mainBooksActivity = this;
        currentApp_origin = StaticMembers.currentApp;
        sharedPrefMain = getSharedPreferences("sharedPrefMainName", MODE_PRIVATE);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = findViewById(R.id.drawer_layout);
        relativeUserLogin = findViewById(R.id.relativeUserLogin);
        relativeProviderLogin = findViewById(R.id.relativeProviderLogin);
        relativeMemberInfo = findViewById(R.id.relativeMemberInfo);
        relativeSetting = findViewById(R.id.relativeSetting);
        relativeInfo = findViewById(R.id.relativeInfo);
        lblCompanyInfo = findViewById(R.id.lblCompanyInfo);
        lblLogOut = findViewById(R.id.lblLogOut);

        boolean isPublisher = StaticMembers.currentApp == CurrentApp.Publisher;
        relativeUserLogin.setVisibility(isPublisher ? View.GONE : View.VISIBLE);
        relativeProviderLogin.setVisibility(isPublisher ? View.VISIBLE : View.GONE);
        // the upload screens keep their work files (cover, prev/core XML, file list) in the files folder
        if (isPublisher) StaticMembers.filesDir = CheckFolder.Publisher;

        View.OnClickListener drawerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                int id = v.getId();
                if (id == R.id.relativeUserLogin || id == R.id.relativeProviderLogin) {
                    if (StaticMembers.isLogin) startActivityForResult(new Intent(MainBooksActivity.this, LoginInfoActivity.class), 7);
                    else login();
                } else if (id == R.id.relativeInfo || id == R.id.lblLogOut) {
                    // the login info screen, which also logs out
                    startActivityForResult(new Intent(MainBooksActivity.this, LoginInfoActivity.class), 7);
                } else if (id == R.id.relativeMemberInfo) {
                    Class<?> screen = StaticMembers.currentApp == CurrentApp.Publisher ? ProviderRegistrationActivity.class : UserRegistrationActivity.class;
                    startActivityForResult(new Intent(MainBooksActivity.this, screen), 7);
                } else if (id == R.id.relativeSetting) {
                    startActivityForResult(new Intent(MainBooksActivity.this, PasswordChangeActivity.class), 7);
                } else {
                    startActivity(new Intent(MainBooksActivity.this, CompanyInfoActivity.class));
                }
            }
        };
        for (View v : new View[]{relativeUserLogin, relativeProviderLogin, relativeMemberInfo, relativeSetting, relativeInfo, lblCompanyInfo, lblLogOut})
            v.setOnClickListener(drawerListener);
        endProviderLogInJobs(StaticMembers.isLogin);

        // created again (the device turned): the pager, retained, keeps its tabs and the login
        mainFragment = (MainBooksPagerSlidingFragment) getSupportFragmentManager().findFragmentByTag(MainBooksPagerSlidingFragment.TAG);
        if (mainFragment == null) {
            mainFragment = new MainBooksPagerSlidingFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, mainFragment, MainBooksPagerSlidingFragment.TAG).commit();
        }
        mainFragment.mainBooksInterface = this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void login() {
        VideoDuration.login(this, 7);
    }

    // after an automatic login, with the kept account
    @Override
    public void setEtc() {
        endProviderLogInJobs(true);
        if (StaticMembers.currentApp == CurrentApp.Publisher) providerLogin(sharedPrefMain.getString("keyUserEmail", null), sharedPrefMain.getString("keyUserPassword", null));
    }

    // a provider logged in (name and e-mail as the caller has them)
    @Override
    public void showLogInInfo(String name, String email) {
        endProviderLogInJobs(true);
        StaticMembers.showToastCenter(this, getString(R.string.member_login_ok), Toast.LENGTH_SHORT);
    }

    // a registration logs the new member in: its account is saved as the e-mail login saves it
    public static void saveEmailLogin(Context context, String email, String password) {
        context.getSharedPreferences("sharedPrefMainName", MODE_PRIVATE).edit().putString("OAuthName", "em").putString("keyOAuthUserEmail", email)
                .putString("keyUserEmail", email).putString("keyUserPassword", password).apply();
    }

    // the drawer follows the login state
    public void endProviderLogInJobs(boolean isLogin) {
        StaticMembers.isLogin = isLogin;
        lblLogOut.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * Publisher: the provider record of the account that logged in (its id is the provider_id of
     * uploads); the credentials are kept for the next start's automatic provider login.
     */
    public void providerLogin(final String email, final String password) {
        VideoDuration.createService(RemoteService.class).provider_login(email, password).enqueue(new Callback<MemberInfoItem>() {
            @Override
            public void onResponse(Call<MemberInfoItem> call, Response<MemberInfoItem> response) {
                boolean isSuccess = response.isSuccessful() && response.body() != null;
                VideoDuration.saveStrValue(sharedPrefMain, "KeyProviderLogIn", isSuccess ? "1" : "0");
                if (isSuccess) {
                    ((UltraMagicPlayerApplication) getApplicationContext()).memberInfoItem = response.body();
                    VideoDuration.saveStrValue(sharedPrefMain, "keyProviderEmail", email);
                    VideoDuration.saveStrValue(sharedPrefMain, "keyProviderPassword", password);
                    showLogInInfo(response.body().provider_name, email);
                } else {
                    VideoDuration.showCommonPopupNoTitle(MainBooksActivity.this, getString(R.string.member_login_wrong), true, null);
                }
                mainFragment.initLoad(StaticMembers.isLogin);
            }

            @Override
            public void onFailure(Call<MemberInfoItem> call, Throwable t) {
                VideoDuration.showNetworkEorr_confirm(MainBooksActivity.this, true, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) StaticMembers.currentApp = currentApp_origin;
        if (requestCode == 7 && StaticMembers.currentApp == CurrentApp.Publisher) {
            if (StaticMembers.isLogin && resultCode == RESULT_OK) {
                // the e-mail and password just logged in or registered with
                providerLogin(data.getStringExtra("email"), data.getStringExtra("password"));
                return;
            }
            if (!StaticMembers.isLogin) {
                VideoDuration.saveStrValue(sharedPrefMain, "KeyProviderLogIn", "0");
                ((UltraMagicPlayerApplication) getApplicationContext()).memberInfoItem = null;
            }
        }
        endProviderLogInJobs(StaticMembers.isLogin);
        mainFragment.initLoad(StaticMembers.isLogin);

        // a purchase made from the player closed it: it opens again on the content as bought now
        if (requestCode == 8 && resultCode == RESULT_OK && StaticMembers.isPaymentHappen && data != null) {
            StaticMembers.isPaymentHappen = false;
            Intent intent = new Intent(this, BooksPlayerActivity.class);
            intent.putExtra("curCategoryFileName", data.getStringExtra("curCategoryFileName"));
            intent.putExtra("curCategoryName", data.getStringExtra("curCategoryName"));
            startActivityForResult(intent, 11);
        }
    }
}
