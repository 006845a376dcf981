/*
 * Signs the user out from an Activity by running these steps in order: a Facebook LoginManager
 * logout, a Firebase Auth sign-out, deletion of stored tokens from the app database, clearing of
 * the cached user details, and resetting the login-session preference. It then opens the welcome
 * screen as a fresh task. The Activity supplies the database context and starts the new screen.
 */
package id.co.mirafen.workflow;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import id.co.mirafen.Activities.WelcomeSliders.Activity_Welcome;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.PrefManager;

public class workflow_signout {

    private Activity activity;

    public workflow_signout(Activity activity){
        this.activity=activity;
    }

    public void start_signout_workflow(){

        reset_login_flag();

        firebase_signout();

        token_reset();

        clear_userdetail();

        launch_dashboard_screen();
    }

    private void reset_login_flag(){

        LoginManager.getInstance().logOut();
    }

    private void firebase_signout(){

        FirebaseAuth.getInstance().signOut();
    }

    private void token_reset(){

        AppDatabase.getAppDatabase(activity).tokenDao().deleteAll();
        AppDatabase.getAppDatabase(activity).tokenDao().countToken();
    }

    private void clear_userdetail(){

        AppSingletonCollection.getInstance().set_userDetails(null);
    }

    private void launch_dashboard_screen(){
        launchLoginScreen();
    }

    private void launchLoginScreen() {

        PrefManager prefManager = new PrefManager(FacebookSdk.getApplicationContext());
        prefManager.setLoginSession(false);

        Intent intent = new Intent(activity, Activity_Welcome.class);
        // Clearing the task removes every earlier Activity, so Back can't return to signed-in
        // screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
