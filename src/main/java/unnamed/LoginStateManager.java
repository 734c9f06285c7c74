package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Sign-in state shared by the screens of one activity: 0 signed out, 1 signed in. Sign-in and
 * sign-out events may arrive off the main thread, so the state is posted to its observers. Signed
 * out, it starts at 0.
 */
public class LoginStateManager extends ViewModel {
    private final MutableLiveData<Integer> loginState =
            TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())
                    ? new MutableLiveData<>(0) : new MutableLiveData<>();

    /**
     * Returns the instance kept for this activity, created on first use.
     *
     * @param activity host activity
     * @return LoginStateManager
     */
    public static LoginStateManager obtain(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(LoginStateManager.class);
    }

    public LiveData<Integer> getLoginState() {
        return loginState;
    }

    public void setLoggedIn() {
        loginState.postValue(1);
    }

    public void setLoggedOut() {
        loginState.postValue(0);
    }
}
