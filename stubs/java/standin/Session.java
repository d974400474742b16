package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.api.CreditOptionApi;
import com.dalveno.generic.api.CustomerApi;
import com.dalveno.generic.api.DailyShiftApi;
import com.dalveno.generic.api.DistributorApi;
import com.dalveno.generic.api.MarketApi;
import com.dalveno.generic.api.OAuthApi;
import com.dalveno.generic.api.OrganizationSettingsApi;
import com.dalveno.generic.api.ProductApi;
import com.dalveno.generic.api.ProductBrandApi;
import com.dalveno.generic.api.ProductGroupApi;
import com.dalveno.generic.api.UserApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dao.product.CreditOptionDao;
import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dao.product.DailyShiftTable;
import com.dalveno.generic.dao.product.DistributorTable;
import com.dalveno.generic.dao.product.MarketDao;
import com.dalveno.generic.dao.product.ProductBrandDao;
import com.dalveno.generic.dao.product.ProductDao;
import com.dalveno.generic.dao.product.ProductGroupDao;
import com.dalveno.generic.dto.ModularSettingsDTO;
import com.dalveno.generic.dto.ModuleDTO;
import com.dalveno.generic.dto.OrganizationSettingsDTO;
import com.dalveno.generic.dto.ResourceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.OAuthTokenResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.FeatureFlags;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.SessionPreferences;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.security.UserSession;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import retrofit2.Retrofit;

/**
 * STAND-IN host: a user's part on the app running under Robolectric against the stand-in backend,
 * one command at a time. Shell reads the commands from standard input; tests call the same
 * methods. It starts activities as the platform does (keeping the back stack and handing results
 * back), grants the permissions the app asks for, answers camera and gallery requests with a
 * small picture, and delivers location fixes through the Play services stand-in (Device).
 */
public class Session {
    private static final String APP = "com.dalveno.walton";

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private ShadowActivity.IntentForResult pendingPicture;
    private Activity pendingPictureFrom;
    private Object lastPermissionRequest;
    private int toastsSeen;
    private final List<String> passed = new ArrayList<>();

    public Session() {
        // a spinner's setSelection tells its listener only when the selection changes, after layout, as on a device
        // (Robolectric's default calls the listener at once on every call: a listener that resets its own spinner recurses)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Host.start();
        ShadowDialog.reset();
        Context app = RuntimeEnvironment.getApplication();
        try {
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // FileProvider keeps each authority's roots in a static cache, which would hold the first test's data directory
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the content providers a device creates from the manifest
        try {
            for (android.content.pm.ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(
                        Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // a device's camera app (apps look for one before asking it) and its gallery's media rows
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** The gallery's media row of the picture last picked: apps read its file from the DATA column. */
    public static class Gallery extends android.content.ContentProvider {
        static File picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getAbsolutePath()});
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(picked, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // region a user signed in on the device
    /**
     * The device as the app leaves it after a user's sign-in and sync, for screens started before
     * the launcher's own sign-in: the real token request, then the user, permissions, settings and
     * local tables stored the way the app's sync stores them.
     */
    public Session signIn(String userCode) throws IOException {
        Context c = RuntimeEnvironment.getApplication();
        Retrofit api = ApiClientFactory.createApiClient(c);
        OAuthTokenResponse token = api.create(OAuthApi.class)
                .requestToken(AuthHeaderProvider.getAuthHeader(), "password",
                        "wltn." + userCode, "1234", "MOBILE", "host", "Android", "15", "1", "1.0").execute().body();
        SessionPreferences.setUsername(c, "wltn." + userCode);
        SessionPreferences.setPassword(c, "1234");
        SessionPreferences.setAccessToken(c, token.getAccessToken());
        SessionPreferences.setRefreshToken(c, token.getRefreshToken());
        SessionPreferences.setTokenType(c, token.getTokenType());
        SessionPreferences.setExpiresIn(c, token.getExpiresIn());
        String auth = AuthHeaderProvider.getAuthHeader(c);
        UserDTO user = api.create(UserApi.class).getSelf(auth)
                .execute().body().getData().getUser();
        UserSession.setUserId(c, user.getId());
        UserSession.setUserName(c, user.getUserName());
        UserSession.setUserDesignation(c, user.getDesignation());
        UserSession.setUserRoleName(c, user.getUserRole().getUserRoleName());
        UserSession.setUserCode(c, user.getUserCode());
        UserSession.setSubordinate(c, Boolean.TRUE.equals(user.getHasSubordinates()));
        UserSession.setUserRank(c, user.getUserRole().getMarketLevel().getRank());
        UserSession.setUserType(c, user.getUserType());
        UserSession.setUserImageUrl(c, user.getImage());
        UserSession.saveUser(c, user);
        for (ModuleDTO module : user.getUserRole().getModuleList()) {
            FeatureFlags.setFlag(c, module.getModuleNameEnum(), module.getIsSubscribed());
            for (ResourceDTO resource : module.getResourceList()) {
                PreferenceFlagUtil.setEnabled(c, resource.getResourceEnum(), resource.getIsSubscribed());
            }
        }
        SearchCriteriaDTO all = new SearchCriteriaDTO();
        all.setActive(true);
        for (ModularSettingsDTO module : api.create(OrganizationSettingsApi.class)
                .list(auth, all).execute().body().getData().getContent()) {
            for (OrganizationSettingsDTO setting : module.getModularSettings()) {
                SettingsHelper.applySetting(c, setting.getSettingsName(),
                        setting.getSettingsValue(), setting.getValueType());
            }
        }
        new MarketDao(c).insertMarkets(api.create(MarketApi.class)
                .list(auth, all).execute().body().getData().getContent());
        new CustomerDao(c).insertAll(api.create(CustomerApi.class)
                .list(auth, all).execute().body().getData().getContent());
        new DistributorTable(c).insertAll(api.create(DistributorApi.class)
                .listDistributors(auth, all).execute().body().getData().getContent());
        new ProductDao(c).insertAll(api.create(ProductApi.class)
                .listProducts(auth, all).execute().body().getData().getContent());
        new ProductBrandDao(c).insertBrands(api.create(ProductBrandApi.class)
                .listProductBrands(all).execute().body().getData().getContent());
        new ProductGroupDao(c).insertAll(api.create(ProductGroupApi.class)
                .listProductGroups(all).execute().body().getData().getContent());
        new CreditOptionDao(c).insertAll(api.create(CreditOptionApi.class)
                .list(all).execute().body().getData().getContent());
        new DailyShiftTable(c).insertAll(api.create(DailyShiftApi.class)
                .list(all).execute().body().getData().getContent());
        return this;
    }
    // endregion

    // region starting and following activities
    /** Starts a named activity with extras, as `am start` does. */
    public Session start(String className, Bundle extras) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(APP, className));
        if (extras != null) intent.putExtras(extras);
        launch(intent, -1);
        follow();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.push(new Screen(controller, intent, requestCode));
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No such activity: " + intent.getComponent().getClassName());
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    /** Lets the app run until it waits for the user: requests settled, activities started or finished. */
    public void follow() {
        for (int round = 0; round < 50; round++) {
            Host.settle();
            if (stack.isEmpty()) return;
            Screen screen = stack.peek();
            Activity activity = screen.activity();
            answerPermissionRequest(activity);
            // every start, from an activity or another context, lands in both of the
            // instrumentation's lists: take it from both
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (intent != null) {
                int requestCode = next != null ? next.requestCode : -1;
                ComponentName component = intent.getComponent();
                if (component != null && component.getClassName().startsWith("com.dalveno.")) {
                    passed.add(screen());
                    screen.controller.pause();
                    launch(intent, requestCode);
                } else if (isPictureRequest(intent) && next != null) {
                    pendingPicture = next;
                    pendingPictureFrom = activity;
                }
                continue;
            }
            if (activity.isFinishing()) {
                passed.add(screen());
                stack.pop();
                screen.controller.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Screen below = stack.peek();
                    if (screen.requestCode >= 0) {
                        shadowOf(below.activity()).callOnActivityResult(screen.requestCode,
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    below.controller.resume();
                }
                continue;
            }
            return;
        }
    }

    private void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastPermissionRequest) return;
        lastPermissionRequest = request;
        int[] granted = new int[request.requestedPermissions.length];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private static boolean isPictureRequest(Intent intent) {
        String action = intent.getAction();
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_PICK.equals(action)
                || Intent.ACTION_GET_CONTENT.equals(action);
    }
    // endregion

    // region the user's part
    private View find(String target) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = shownDialog();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            int id = idOf(target);
            View byId = id == 0 ? null : root.findViewById(id);
            if (byId != null && byId.isShown()) return byId;
            View byTag = root.findViewWithTag(target);
            if (byTag != null && byTag.isShown()) return byTag;
            View byText = findByText(root, target);
            if (byText != null) return byText;
            View field = target.equals("field") ? firstShown(root, Session::isUnnamedField) : null;
            if (field != null) return field;
        }
        throw new IllegalArgumentException("No view " + target + " on the screen");
    }

    private int idOf(String name) {
        if (name.startsWith("android:")) {
            return top().getResources().getIdentifier(name.substring(8), "id", "android");
        }
        return top().getResources().getIdentifier(name, "id", APP);
    }

    private static View findByText(View root, String text) {
        return firstShown(root, view -> view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())
                // a field also by its hint, shown as "(hint)" while it is empty
                || view instanceof EditText && ((EditText) view).getHint() != null
                && text.equalsIgnoreCase(((EditText) view).getHint().toString().trim()));
    }

    /** A text field with no id, e.g. a dialog's: the screen names it [field]. */
    private static boolean isUnnamedField(View view) {
        return view instanceof EditText && view.getId() == View.NO_ID;
    }

    /** The first view shown, depth first, that matches. */
    private static View firstShown(View view, Predicate<View> match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstShown(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a view found by its id or its text (a text inside a clickable row taps the row). */
    public Session tap(String target) {
        View view = find(target);
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            View parent = (View) clickable.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                follow();
                return this;
            }
            clickable = parent;
        }
        View tapped = clickable.isClickable() ? clickable : view;
        if (!tapped.isEnabled()) throw new IllegalStateException(target + " is disabled");
        tapped.performClick();
        follow();
        return this;
    }

    public Session type(String target, String text) {
        View view = find(target);
        if (!(view instanceof EditText)) throw new IllegalArgumentException(target + " is not a text field");
        view.requestFocus();
        ((EditText) view).setText(text);
        // the keyboard's action key, which submits a search field
        int action = ((EditText) view).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        follow();
        return this;
    }

    /** Picks a spinner item (by position or text), a number picker's value or a date picker's date. */
    public Session pick(String target, String item) {
        View view = target.equals("date") ? datePicker() : find(target);
        // a spinner found by the text it shows (e.g. the first "Select" of several spinners with one id)
        if (view.getParent() instanceof Spinner) view = (View) view.getParent();
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            int position = -1;
            for (int i = 0; i < spinner.getCount(); i++) {
                if (String.valueOf(spinner.getItemAtPosition(i)).trim().equalsIgnoreCase(item)) position = i;
            }
            spinner.setSelection(position >= 0 ? position : Integer.parseInt(item));
        } else if (view instanceof NumberPicker) {
            NumberPicker picker = (NumberPicker) view;
            picker.setValue(Integer.parseInt(item));
        } else if (view instanceof DatePicker) {
            String[] ymd = item.split("-");
            ((DatePicker) view).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        } else {
            throw new IllegalArgumentException(target + " is not a spinner or picker");
        }
        follow();
        return this;
    }

    /** The date picker of the open dialog (a DatePickerDialog's has no public id). */
    private static View datePicker() {
        Dialog dialog = shownDialog();
        List<View> views = new ArrayList<>();
        if (dialog != null) views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof DatePicker) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new IllegalArgumentException("No date picker is open");
    }

    /** Taps the row at a position of a list (the first list on the screen when none is named). */
    public Session row(String list, int position) {
        View view = list == null ? firstList(top().getWindow().getDecorView()) : find(list);
        if (view instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) view;
            // a row off the screen is scrolled onto it first, as a user would
            if (position < adapterView.getFirstVisiblePosition() || position > adapterView.getLastVisiblePosition()) {
                adapterView.setSelection(position);
                Host.settle();
            }
            View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            // a row with its own click listener takes the tap, as it does on a device
            if (row.isClickable()) row.performClick();
            else adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(position);
            Host.settle();
            RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(position);
            holder.itemView.performClick();
        } else {
            throw new IllegalArgumentException("No list here");
        }
        follow();
        return this;
    }

    private static View firstList(View root) {
        return firstShown(root, view -> view instanceof ListView || view instanceof RecyclerView);
    }

    private Menu optionsMenu() {
        Activity activity = top();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Opens the options menu and taps the item with this title. */
    public Session menu(String title) {
        Menu menu = optionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && String.valueOf(item.getTitle()).equalsIgnoreCase(title)) {
                top().onOptionsItemSelected(item);
                follow();
                return this;
            }
        }
        throw new IllegalArgumentException("No menu item " + title);
    }

    /** Presses a button of the open dialog: by its text, or positive, negative, neutral. */
    public Session dialog(String button) {
        Dialog dialog = shownDialog();
        if (dialog == null) throw new IllegalStateException("No dialog is open");
        String id = button.equalsIgnoreCase("positive") ? "button1" : button.equalsIgnoreCase("negative") ? "button2"
                : button.equalsIgnoreCase("neutral") ? "button3" : null;
        View root = dialog.getWindow().getDecorView();
        View view = id != null ? root.findViewById(buttonId(id)) : findByText(root, button);
        if (view == null) throw new IllegalArgumentException("No dialog button " + button);
        view.performClick();
        follow();
        return this;
    }

    private static int buttonId(String name) {
        return name.equals("button1") ? android.R.id.button1 : name.equals("button2") ? android.R.id.button2 : android.R.id.button3;
    }

    public Session back() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.cancel();
        } else {
            top().onBackPressed();
        }
        follow();
        return this;
    }

    /** A location fix, as Play services delivers it to the app's location listeners. */
    public Session location(double latitude, double longitude) {
        Device.deliver(latitude, longitude);
        follow();
        return this;
    }

    /** Answers the pending camera or gallery request with a small picture. */
    public Session picture() throws IOException {
        if (pendingPicture == null) throw new IllegalStateException("No camera or gallery request is pending");
        Intent request = pendingPicture.intent;
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        Intent result = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = top().getContentResolver().openOutputStream(output)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            File file = new File(top().getCacheDir(), "gallery-" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Gallery.picked = file;
            result = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        }
        shadowOf(pendingPictureFrom).callOnActivityResult(pendingPicture.requestCode, Activity.RESULT_OK, result);
        pendingPicture = null;
        follow();
        return this;
    }

    /** Saves a PNG of the screen, with an open dialog drawn over it. */
    public Session png(String path) throws IOException {
        View root = top().getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            canvas.save();
            canvas.translate((width - d.getWidth()) / 2f, (height - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }
    // endregion

    // region what the screen shows
    private static Dialog shownDialog() {
        // the topmost dialog still showing: a progress dialog shown and dismissed after an alert leaves the alert up
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The screens the last command passed through before the one now shown; forgotten once read. */
    public List<String> passed() {
        List<String> screens = new ArrayList<>(passed);
        passed.clear();
        return screens;
    }

    /** The screen as text: the activity, its visible views with ids and texts, a dialog, a new toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = top();
        if (activity == null) return "(no activity: the app has finished)\n";
        out.append("== ").append(activity.getClass().getName()).append('\n');
        if (activity.getTitle() != null) out.append("title: ").append(activity.getTitle()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        // a map (the Maps stand-in draws nothing): its markers, lines and camera
        if (activity instanceof FragmentActivity) for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) out.append(f).append('\n');
        }
        Menu menu = optionsMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) items.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        if (!items.isEmpty()) out.append("menu: ").append(String.join(" | ", items)).append('\n');
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("-- dialog\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (pendingPicture != null) out.append("(a camera or gallery request is waiting for a picture)\n");
        return out.toString();
    }

    private String name(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) return;
        String id = isUnnamedField(view) ? "field" : name(view);
        if (view instanceof AdapterView && !(view instanceof Spinner) || view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            int first = view instanceof AdapterView ? ((AdapterView<?>) view).getFirstVisiblePosition() : 0;
            out.append("list ").append(id).append(" (").append(list.getChildCount()).append(" rows shown)\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int position = view instanceof RecyclerView ? ((RecyclerView) view).getChildAdapterPosition(row) : first + i;
                List<String> texts = new ArrayList<>();
                collectTexts(row, texts);
                out.append("  row ").append(position).append(": ").append(String.join(" | ", texts)).append('\n');
            }
            return;
        }
        if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            out.append("[").append(id).append("] spinner: ").append(item).append('\n');
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            String kind = view instanceof EditText ? "field" : view instanceof CompoundButton ? "check"
                    : view.isClickable() ? "button" : "text";
            if (view instanceof CompoundButton) text += ((CompoundButton) view).isChecked() ? " (on)" : " (off)";
            if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (!text.isEmpty() || !id.isEmpty()) {
                out.append(id.isEmpty() ? "" : "[" + id + "] ").append(kind).append(": ").append(text)
                        .append(view.isEnabled() ? "" : " (disabled)").append('\n');
            }
        } else if (view instanceof android.widget.ImageView && !id.isEmpty()) {
            out.append("[").append(id).append("] image")
                    .append(((android.widget.ImageView) view).getDrawable() == null ? " (empty)" : "")
                    .append(view.isClickable() ? " (tap)" : "").append('\n');
        } else if (!id.isEmpty() && view.isClickable()) {
            out.append("[").append(id).append("] button").append(view.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (view instanceof NumberPicker) {
            out.append("[").append(id).append("] picker: ").append(((NumberPicker) view).getValue()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
    // endregion
}
