/*
 * Tests locking a note's pin end to end, using the note, open, row and press helpers from
 * ReadNoteJobTest to seed rows, open NoteViewActivity and drive its dialogs. The first lock on a
 * note sends the user to QuestionAnsActivity instead of asking for a pin. Later steps rely on the
 * answers saved there, so each test saves them before it reaches ForgetPasswordActivity. The pin
 * is read back from index 5 of the note's row, and for folder notes from the FolderNote table.
 */
package com.calvivio.personalnotebook.Activity;

import static com.calvivio.personalnotebook.Activity.ReadNoteJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;
import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.util.AppHelper;
import i.g.a.database.FolderNoteDatabase;

/** Recovery questions, then lock, unlock, change, forget and delete a note's pin. */
@RunWith(RobolectricTestRunner.class)
public class LockNoteJobTest {
    /**
     * Dialog button ids passed to press. The forget path is the neutral button of the unlock
     * dialog.
     */
    static final int OK = AlertDialog.BUTTON_POSITIVE, FORGET = AlertDialog.BUTTON_NEUTRAL;

    /** Picks questions 1, 2 if asked; types the answers. */
    static <T extends Activity> T answer(Class<T> screen, Intent intent, boolean pick, String second) {
        // Idling the main looper lets work posted during setup run before the spinners and fields
        // are touched.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idleMainLooper();
        // Without a pick both spinners keep their starting position, which the screens refuse with
        // "Please select your first question".
        if (pick) {
            ((Spinner) activity.findViewById(R.id.spinner_question_one)).setSelection(1);
            ((Spinner) activity.findViewById(R.id.spinner_question_two)).setSelection(2);
            idleMainLooper();
        }
        ((TextView) activity.findViewById(R.id.edt_answer_one)).setText("Hill");
        ((TextView) activity.findViewById(R.id.edt_answer_two)).setText(second);
        return activity;
    }

    /**
     * Stores questions 1 and 2 with the answers "Hill" and "Bob" when pick is true.
     */
    static void saveAnswers(Intent intent, boolean pick) {
        answer(QuestionAnsActivity.class, intent, pick, "Bob").findViewById(R.id.save_btn).performClick();
    }

    /**
     * Fills the answers and asks for the pin. The activity is returned so the caller can read
     * showPinText or showPinCard.
     */
    static ForgetPasswordActivity forget(Intent intent, boolean pick, String second) {
        ForgetPasswordActivity activity = answer(ForgetPasswordActivity.class, intent, pick, second);
        activity.showPinButton.performClick();
        return activity;
    }

    @Test
    public void questionsThenLockUnlockChangeForgetAndDelete() {
        String id = note("Title", "Log");
        NoteViewActivity activity = open(id);
        // The note has no Lock value and no answers are saved yet, so pressing OK here starts
        // QuestionAnsActivity rather than storing a pin.
        shadowOf(activity).clickMenuItem(R.id.lock);
        press(OK);
        Intent qa = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionAnsActivity.class.getName(), qa.getComponent().getClassName());
        // The answers are saved with the very intent that the lock dialog started.
        saveAnswers(qa, true);

        // With answers stored, the lock dialog now takes a pin and writes it into the row.
        activity = open(id);
        shadowOf(activity).clickMenuItem(R.id.lock);
        press(OK, R.id.lockPassword, "4321");
        assertEquals("4321", row(id).getString(5));

        activity = open(id);
        // A locked note opens with its content hidden until the unlock dialog accepts the pin.
        assertEquals(View.GONE, activity.noteLayout.getVisibility());
        press(OK, R.id.unlockPassword, "4321");
        assertEquals(View.VISIBLE, activity.noteLayout.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.changePassword);
        // The change dialog stores the new pin only when the old one matches.
        press(OK, R.id.oldPassword, "4321", R.id.newPassword, "1111");
        assertEquals("1111", row(id).getString(5));

        activity = open(id);
        // The neutral button starts ForgetPasswordActivity. The matching questions and answers
        // reveal the current pin, 1111.
        press(FORGET);
        TextView pin = forget(shadowOf(activity).getNextStartedActivity(), true, "Bob").showPinText;
        assertEquals("Your Forget Pin is : 1111", pin.getText().toString());

        activity = open(id);
        press(OK, R.id.unlockPassword, "1111");
        // The delete dialog reuses the lockPassword field. The right pin sets the Lock column back
        // to null.
        shadowOf(activity).clickMenuItem(R.id.deletePassword);
        press(OK, R.id.lockPassword, "1111");
        assertNull(row(id).getString(5));
    }

    @Test
    public void wrongPasswordsAndAnswersAreRefused() {
        // Seeds the note already locked with 4321 through its Lock column, skipping the question
        // step.
        String id = note("Title", "Log", "Lock", "4321");
        NoteViewActivity activity = open(id);
        // A wrong pin keeps the content hidden, shows a toast and finishes the screen.
        press(OK, R.id.unlockPassword, "0000");
        assertEquals("Wrong Password", getTextOfLatestToast());
        assertEquals(View.GONE, activity.noteLayout.getVisibility());
        assertTrue(activity.isFinishing());

        activity = open(id);
        press(OK, R.id.unlockPassword, "4321");
        shadowOf(activity).clickMenuItem(R.id.changePassword);
        press(OK, R.id.oldPassword, "0000", R.id.newPassword, "1111");
        assertEquals("Password not match", getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.changePassword);
        // The right old pin with an empty new field is still refused.
        press(OK, R.id.oldPassword, "4321");
        assertEquals("Enter your new Password", getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.deletePassword);
        // A wrong pin leaves the stored pin untouched.
        press(OK, R.id.lockPassword, "0000");
        assertEquals("4321", row(id).getString(5));

        Intent intent = new Intent().putExtra("id", id);
        // Saving with no questions picked is refused, and AppHelper.checkPassword with "notebook"
        // stays false afterwards.
        saveAnswers(intent, false);
        assertEquals("Please select your first question", getTextOfLatestToast());
        assertFalse(AppHelper.checkPassword(activity, "notebook"));
        // Stores real answers so the forget attempts below have something to compare against.
        saveAnswers(intent, true);
        forget(intent, false, "Bob");
        assertEquals("Please select your first question", getTextOfLatestToast());
        // The right questions with a wrong second answer keep the pin card hidden.
        assertEquals(View.GONE, forget(intent, true, "Alice").showPinCard.getVisibility());
        assertEquals("Something is wrong!", getTextOfLatestToast());
    }

    @Test
    public void forgottenPinOfFolderNoteComesFromFolderNotes() {
        // Answers can be saved from an empty intent, without a lock dialog starting the screen.
        saveAnswers(new Intent(), true);
        // The folder note gets Id 1, pin 7777 and folder 3.
        new FolderNoteDatabase(getApplication()).getWritableDatabase().execSQL("INSERT INTO FolderNote "
                + "(Id, Title, DateTime, Lock, Folder_Id) VALUES (1, 'Bank', '1700000000000', '7777', '3')");
        // The fresh note table also gives this row Id 1, so both tables hold a row with the same
        // id and different pins.
        note("Title", "Other", "Lock", "1234"); // note 1 must not answer
        AppHelper.setActivity(getApplication(), "3"); // folder 3 is open
        // FolderNoteViewActivity reads the note id from the "Id" extra. Because the note is
        // locked, the unlock dialog is already showing.
        FolderNoteViewActivity activity = Robolectric.buildActivity(FolderNoteViewActivity.class,
                new Intent().putExtra("Id", "1")).setup().get();
        press(FORGET);
        TextView pin = forget(shadowOf(activity).getNextStartedActivity(), true, "Bob").showPinText;
        assertEquals("Your Forget Pin is : 7777", pin.getText().toString());
    }
}
