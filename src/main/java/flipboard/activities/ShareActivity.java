/*
 * Runs the share flow: sharing an item into a magazine, or creating or editing a magazine. A share
 * intent from a signed-out user gets only a welcome dialog and an account observer, with no
 * layout; otherwise the intent extras pick a CreateMagazineFragment (tags "create" or "edit") or a
 * ShareFragment ("share"). The currentFragment field tracks the visible screen: layout click
 * handlers reach it only when it is a ShareFragment, and its tag is saved so a restore finds it
 * again. Back and close steps first ask about data loss when that fragment reports unsaved
 * changes, and finish() returns the fragment's result intent plus the active time.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.io.ErrorReporter;
import flipboard.model.BinaryItem;
import flipboard.model.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.util.FlipLogger2;
import flipboard.util.Observer;

public class ShareActivity extends FlipboardActivity implements CreateMagazineListener {

    public static final FlipLogger2 LOG = FlipLogger2.getLogger("share");
    /**
     * Set when a newly created magazine is handed to the share fragment as pending;
     * onFirstPageShown clears it.
     */
    boolean magazineAdded;
    /**
     * The shown fragment; its runtime type decides where clicks, the unsaved-changes check and the
     * result intent go.
     */
    ShareBaseFragment currentFragment;
    /**
     * Only set on the signed-out share path, so onDestroy removes an observer only when one was
     * added.
     */
    Observer accountListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            boolean shareAction = Intent.ACTION_SEND.equals(getIntent().getAction());
            // A signed-out share stops here: no content view is set and currentFragment stays
            // null, so the later fragment-based methods fall back to their null branches.
            if (shareAction && !FlipboardManager.instance.getUser().isSignedIn()) {
                WelcomeDialog welcomeDialog = new WelcomeDialog();
                welcomeDialog.setType(WelcomeMessage.firstFlip_noAccount);
                welcomeDialog.setCancelListener(new FinishActivityDialogListener(this));
                welcomeDialog.setNextClickListener(new ShareDismissListener(this));
                welcomeDialog.show(getSupportFragmentManager(), "light_box");
                FlipboardManager.instance.addObserver(accountListener = new AccountEventListener(this));
                return;
            }
            setContentView(R.layout.share_activity);
            Bundle extras = getIntent().getExtras();
            // When both extras are present, create mode wins, because it is tested first below.
            boolean createMag = extras.getBoolean("create_magazine_object");
            boolean editMagazine = extras.containsKey("edit_magazine_object");

            // A null state means first creation, so a fragment is added; after a restore the
            // fragment manager has re-created the fragments, and they are only looked up by tag.
            if (savedInstanceState == null) {
                if (createMag) {
                    currentFragment = new CreateMagazineFragment();
                    currentFragment.setArguments(extras);
                    getSupportFragmentManager().beginTransaction().add(R.id.main_container, currentFragment, "create").commit();
                } else if (editMagazine) {
                    currentFragment = new CreateMagazineFragment();
                    currentFragment.setArguments(extras);
                    getSupportFragmentManager().beginTransaction().add(R.id.main_container, currentFragment, "edit").commit();
                } else {
                    currentFragment = new ShareFragment();
                    currentFragment.setArguments(extras);
                    getSupportFragmentManager().beginTransaction().add(R.id.main_container, currentFragment, "share").commit();
                }
                currentFragment.setArguments(extras);
            } else {
                // The tag saved in onSaveInstanceState takes priority; without it the edit or
                // share tag is tried, chosen from the extras.
                if (savedInstanceState.getString("last_show_fragment_tag") != null) {
                    currentFragment = (ShareBaseFragment) getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString("last_show_fragment_tag"));
                } else if (editMagazine) {
                    currentFragment = (ShareBaseFragment) getSupportFragmentManager().findFragmentByTag("edit");
                } else {
                    currentFragment = (ShareBaseFragment) getSupportFragmentManager().findFragmentByTag("share");
                }
            }
            defaultLayoutEnabled = false;
            // The listener is a plain setter on the fragment instance, so a fragment re-created on
            // restore needs it again; it is set on both paths.
            if ("edit".equals(currentFragment.getTag()) || "create".equals(currentFragment.getTag())) {
                ((CreateMagazineFragment) currentFragment).setListener(this);
            }
            // Every back stack change, such as the pop done in onMagazineCreated, is reported to
            // this listener.
            getSupportFragmentManager().addOnBackStackChangedListener(new ShareFragmentAttachListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen counts as another showing.
        ErrorReporter.instance.track("shareUIShown");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The welcome dialog's account listener goes with the screen that it would relaunch.
        if (accountListener != null) {
            FlipboardManager.instance.removeObserver(accountListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (currentFragment != null) {
            // Stored so the restore branch of onCreate can find the same fragment by tag.
            savedInstanceState.putString("last_show_fragment_tag", currentFragment.getTag());
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    // Dispatches the click event to the share fragment.
    public void addToMagazine(View v) {
        if (currentFragment != null && currentFragment instanceof ShareFragment) {
            ((ShareFragment) currentFragment).addToMagazine();
        }
    }

    public void selectMagazine(View v) {
        // The clicked view is passed on because ShareFragment reads the chosen magazine from its
        // tag.
        if (currentFragment != null && currentFragment instanceof ShareFragment) {
            ((ShareFragment) currentFragment).onMagazineSelected(v);
        }
    }

    public final void addTarget(Section section) {
        // Target changes are dropped unless the share screen is showing.
        if (currentFragment != null && currentFragment instanceof ShareFragment) {
            ((ShareFragment) currentFragment).addTarget(section);
        }
    }

    public final void removeTarget(Section section) {
        if (currentFragment != null && currentFragment instanceof ShareFragment) {
            ((ShareFragment) currentFragment).removeTarget(section);
        }
    }

    public void cancel(View v) {
        // Goes through onBackPressed so the unsaved-changes question applies to the cancel button
        // too.
        onBackPressed();
    }

    @Override
    public void onCreateMagazineCanceled(View v) {
        onBackPressed();
    }

    /**
     * when a magazine is created, switch back the share view for adding content
     */
    @Override
    public final void onMagazineCreated(final BinaryItem magazine) {
        if (currentFragment != null && currentFragment instanceof CreateMagazineFragment) {
            // The share fragment is looked up by tag, since it may sit on the back stack behind
            // the create screen rather than be currentFragment.
            ShareBaseFragment shareFragment = (ShareBaseFragment) getSupportFragmentManager().findFragmentByTag("share");
            if (magazine != null && shareFragment != null && shareFragment instanceof ShareFragment) {
                ((ShareFragment) shareFragment).setPendingMagazine(magazine);
                magazineAdded = true;
            }

            // A back stack entry exists when showCreateMagazine opened the create screen on top of
            // the share screen, and popping shows that screen again; a screen opened directly in
            // create mode has no entry, so a new ShareFragment built from the intent extras
            // replaces it.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                currentFragment = new ShareFragment();
                currentFragment.setArguments(getIntent().getExtras());
                ((ShareFragment) currentFragment).setPendingMagazine(magazine);
                fragmentTransaction.replace(R.id.main_container, currentFragment, "share");
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // ask before leaving when there are unsaved changes
        if (currentFragment != null && hasUnsavedChanges()) {
            // The dialog runs the given runnable only once the user confirms; otherwise the back
            // step is dropped.
            showDataLossDialog(new ShareDeferredRunnable(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void closeWithConfirmation() {
        // Same check as the back step, but after confirmation a ShareTocRunnable runs instead of
        // continuing the back step.
        Runnable finishRunnable = new ShareTocRunnable(this);
        if (hasUnsavedChanges()) {
            showDataLossDialog(finishRunnable);
        } else {
            finishRunnable.run();
        }
    }

    /**
     * Only the two known fragment types are asked; a null or any other fragment counts as
     * unchanged.
     */
    private boolean hasUnsavedChanges() {
        if (currentFragment != null) {
            if (currentFragment instanceof ShareFragment) {
                return ((ShareFragment) currentFragment).hasChanges();
            } else if (currentFragment instanceof CreateMagazineFragment) {
                return ((CreateMagazineFragment) currentFragment).hasUnsavedChanges();
            }
        }
        return false;
    }

    /**
     * Asks the user to confirm discarding unsaved changes before running the given action.
     *
     * @param finishRunnable action to run once the user confirms
     */
    private void showDataLossDialog(Runnable finishRunnable) {
        AlertDialogFragment alert = new AlertDialogFragment();
        alert.setTitle(R.string.data_loss_title);
        alert.setMessage(R.string.data_loss_message);
        alert.setPositiveButton(R.string.data_loss_positive);
        alert.setNegativeButton(R.string.data_loss_negative);
        alert.setDialogListener(new RunnableDialogListener(this, finishRunnable));
        // The listener gets both this activity and the runnable, and the dialog is shown under the
        // "data_loss" tag.
        alert.show(getSupportFragmentManager(), "data_loss");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        Intent intent;
        // With no fragment (the signed-out path) an empty intent still carries the active time.
        if (currentFragment == null) {
            intent = new Intent();
        } else {
            intent = currentFragment.getResultIntent();
        }

        // Time from earlier active spells is added to the open spell, if any: with activeTime 4000
        // ms and a spell started 1500 ms ago, 5500 is returned.
        long totalActiveTime = this.activeTime;
        if (activeStartTime > 0) {
            totalActiveTime += (System.currentTimeMillis() - activeStartTime);
        }
        intent.putExtra("extra_result_active_time", totalActiveTime);
        // The result code is always RESULT_OK; the intent content tells the caller what happened.
        setResult(RESULT_OK, intent);

        super.finish();
    }

    public void showCreateMagazine(View view) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, in that order. The screen
        // that leaves goes at once: an animated leaving view stays drawn in the container until a
        // drawn frame ends its animation, which under the host never comes.
        transaction.setCustomAnimations(R.anim.share_enter, 0, R.anim.share_pop_enter, 0);

        Bundle args = getIntent().getExtras();

        // The typed comment is stored in the arguments handed to the create screen.
        if (currentFragment instanceof ShareFragment) {
            ((ShareFragment) currentFragment).saveCommentState(args);
        }

        currentFragment = new CreateMagazineFragment();
        ((CreateMagazineFragment) currentFragment).setListener(this);
        // The new fragment gets its listener directly, since it is created here and not restored.
        currentFragment.setArguments(args);

        transaction.replace(R.id.main_container, currentFragment, "create");

        // can be back navigated
        transaction.addToBackStack(null);

        transaction.commit();
    }

    public static void startEditMagazine(FlipboardActivity activity, BinaryItem item, SearchNavigator navigator) {
        Intent i = new Intent(activity, ShareActivity.class);
        // The presence of this extra is what makes onCreate open the edit screen.
        i.putExtra("edit_magazine_object", item.toString());
        i.putExtra("edit_magazine_sectionid", navigator.getRemoteId());
        activity.startActivityForResult(i, 142);
        activity.overridePendingTransition(R.anim.transition_enter, R.anim.transition_exit);
    }

    /** Whether closing goes back to the app that started this screen. */
    boolean returnsToCaller;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Worked out after onCreate: true when started for a result or through a share intent.
        returnsToCaller = getCallingActivity() != null || Intent.ACTION_SEND.equals(getIntent().getAction());
    }

    /** Goes on with the back step that the data-loss question held up. */
    void continueShare() {
        // Calls the superclass step directly, skipping this class's unsaved-changes check, so the
        // question is not asked again.
        super.onBackPressed();
    }

    /** Closes the screen, back to the app that started it. */
    void returnToCaller() {
        finish();
    }

    /** Closes the screen and opens the given one of the app instead. */
    void openAndFinish(Class target) {
        startActivity(new Intent(this, target));
        finish();
    }

    /** The share screen has shown the new magazine first; a later back step scrolls no more. */
    void onFirstPageShown() {
        magazineAdded = false;
    }
}
