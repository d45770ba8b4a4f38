package brabevel.social.utils;

import java.util.regex.Pattern;

/**
 * Input rules of the sign-up, sign-in and password forms. Length and emptiness are checked by the
 * forms themselves.
 */
public class ValidationUtils {

    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9._%+-]+@[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}");
    private static final Pattern LETTERS_ONLY = Pattern.compile("\\p{L}+");
    private static final Pattern HAS_LETTER = Pattern.compile(".*\\p{L}.*", Pattern.DOTALL);
    private static final Pattern HAS_DIGIT = Pattern.compile(".*\\d.*", Pattern.DOTALL);

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * A password must contain at least one letter and at least one digit.
     */
    public static boolean checkLetterPassword(String password) {
        return password != null && HAS_LETTER.matcher(password).matches()
                && HAS_DIGIT.matcher(password).matches();
    }

    /**
     * A first or last name must consist of letters only (any alphabet).
     */
    public static boolean checkLetterText(String text) {
        return text != null && LETTERS_ONLY.matcher(text).matches();
    }
}
