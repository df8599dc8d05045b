package flipboard.activities;

/** Account sign-up (the screen itself is the sign-in step's). */
public class CreateAccountActivity extends FlipboardActivity {
}
