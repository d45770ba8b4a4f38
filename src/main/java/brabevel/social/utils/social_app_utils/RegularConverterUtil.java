/*
 * Turns text with inline markers into a SpannableStringBuilder for display. convertRegularText
 * first replaces each <tag ...> marker with a padded category span from getSpanForCategory. It
 * then replaces each <user ...> marker with an @-prefixed contact span from getSpanForContact.
 * Both helpers parse the marker's attribute list with the same key=quoted-value regex and read the
 * values by position, so the order of attributes inside a marker matters. Each span carries a
 * SpanBaseModel holding the parsed id, name and entity.
 */
package brabevel.social.utils.social_app_utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.spans.BaseSpan;
import brabevel.social.utils.social_app_utils.spans.HashTagSpan;

public class RegularConverterUtil {

    @SuppressWarnings("StringConcatenationInsideStringBufferAppend")
    public static SpannableStringBuilder convertRegularText(Context context, String regularText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(regularText);


        Pattern tagMatcherPattern = Pattern.compile("<tag (.*?)>"); //pattern tag
        Matcher tagMatcherMatcher = tagMatcherPattern.matcher(regularText);

        while (tagMatcherMatcher.find()) {
            // Group 1 is the attribute text between "<tag " and the first following '>'.
            String content = regularText.substring(tagMatcherMatcher.start(1), tagMatcherMatcher.end(1));

            SpannableString tagNameSpan = getSpanForCategory(context, content);



            // Matcher offsets refer to regularText, which no longer lines up with builder once
            // earlier markers are replaced, so the marker is found again by its text. Identical
            // earlier markers have already been replaced in order, so the first one still present
            // is the one matched now.
            int startSpanIndex = builder.toString().indexOf(regularText.substring(tagMatcherMatcher.start(), tagMatcherMatcher.end())); //replace span from start of tag pattern until end of tag pattern in text

            int endSpanIndex = startSpanIndex + regularText.substring(tagMatcherMatcher.start(), tagMatcherMatcher.end()).length(); //replace span from start of tag pattern until end of tag pattern in text

            // The length guard keeps the one-character read in range, so a marker at the very end
            // of the text gets no space. Otherwise a space is inserted right after the marker when
            // the next character is not already one.
            if (builder.length() > endSpanIndex) {
                String s = builder.subSequence(endSpanIndex, endSpanIndex + 1).toString();
                if (!s.equals(" ")) {
                    String space = " ";
                    builder.insert(endSpanIndex, space);
                }
            }

            // The space was inserted after the marker, so startSpanIndex and endSpanIndex still
            // bound the marker for this replace.
            builder.replace(startSpanIndex, endSpanIndex, tagNameSpan);

        }

        Pattern userMatcherPattern = Pattern.compile("<user (.*?)>"); //pattern tag

        // Matching runs on builderString, a snapshot of the builder after the tag pass taken
        // before any user replacement, so the group offsets refer to it, not to the builder as it
        // changes.
        String builderString = builder.toString();
        Matcher userMatcherMatcher = userMatcherPattern.matcher(builderString);
        while (userMatcherMatcher.find()) {

            String content = builderString.substring(userMatcherMatcher.start(1), userMatcherMatcher.end(1));

            SpannableString userNameSpan = getSpanForContact(content);

            // As in the tag pass, the marker is located in the current builder by its text,
            // because earlier user replacements shift positions relative to builderString.
            int startSpanIndex = builder.toString().indexOf(builderString.substring(userMatcherMatcher.start(), userMatcherMatcher.end())); //replace span from start of user pattern until end of user pattern in text

            int endSpanIndex = startSpanIndex + builderString.substring(userMatcherMatcher.start(), userMatcherMatcher.end()).length(); //replace span from start of tag pattern until end of tag pattern in text

            builder.replace(startSpanIndex, endSpanIndex, userNameSpan);
        }


        return builder;
    }

    @NonNull
    private static SpannableString getSpanForCategory(Context context, String tagPattern) {
        // Group 2 matches either a double-quoted value, with any text before the quote matched
        // lazily, or a single-quoted value.
        String REGEX_NUMBER = "(.*?\\b\\w+\\b)\\s*=\\s*(.*?\"[^\"]*\"|'[^']*'+)"; //matcher tag name id color

        Pattern pattern = Pattern.compile(REGEX_NUMBER);

        Matcher matcher = pattern.matcher(tagPattern);
        int pos = 0;
        List<String> convertedList = new ArrayList<>();

        while (matcher.find(pos)) {
            int start = matcher.start(2);
            int end = matcher.end(2);
            // Dropping one character at each end removes the quotes; for example, content id="5"
            // name="Music" color="#abc" gives [5, Music, #abc].
            String convertedString = tagPattern.substring(start + 1, end - 1);

            convertedList.add(convertedString);
            // The search resumes one character past the closing quote, and the loop stops once
            // that position reaches the end of the content.
            pos = end + 1;

            if (pos >= tagPattern.length()) {
                break;
            }
        }

        //color is the last value containing '#'
        String colorString = null;

        // If several values contain '#', the last one wins; if none does, colorString stays null.
        for (String s : convertedList) {
            if (s.contains("#")) {
                colorString = s;
            }
        }

        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.setColor(colorString);

        SpanBaseModel tagSpanModel = new SpanBaseModel<>();
        tagSpanModel.setSpanType(SpanBaseModel.SpanType.CATEGORY);
        // Requires at least two values, the first an integer id. Fewer values throw
        // IndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
        tagSpanModel.setName(convertedList.get(1));
        tagSpanModel.setId(Integer.parseInt(convertedList.get(0)));

        tagSpanModel.setModel(categoryEntity); //set model


        HashTagSpan hashTagSpan = new HashTagSpan(context, colorString, R.color.white, 50);
        hashTagSpan.setSpanModel(tagSpanModel);

        SpannableString tagNameSpan = new SpannableString(ResourcesUtil.getString(R.string.format_space) + convertedList.get(1) + ResourcesUtil.getString(R.string.format_space)); //make blank space instead of #_ (tag)

        tagNameSpan.setSpan(hashTagSpan, 0, tagNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tagNameSpan;
    }


    @NonNull
    private static SpannableString getSpanForContact(String converedPattern) {

        String REGEX_NUMBER = "(.*?\\b\\w+\\b)\\s*=\\s*(.*?\"[^\"]*\"|'[^']*'+)"; //matcher user id name last name

        Pattern pattern = Pattern.compile(REGEX_NUMBER);

        Matcher matcher = pattern.matcher(converedPattern);
        int pos = 0;
        List<String> convertedList = new ArrayList<>();

        while (matcher.find(pos)) {
            int start = matcher.start(2);
            int end = matcher.end(2);
            String convertedString = converedPattern.substring(start + 1, end - 1);

            convertedList.add(convertedString);
            pos = end + 1;

            if (pos >= converedPattern.length()) {
                break;
            }
        }

        ContactEntity contactEntity = new ContactEntity();
        // Values are read as id, first name and last name, so at least three are required; for
        // example, id="7" name="A" last="B" gives the text "@A B" with id 7.
        contactEntity.setName(convertedList.get(1));
        contactEntity.setLastName(convertedList.get(2));

        SpanBaseModel userSpanModel = new SpanBaseModel<>();
        userSpanModel.setModel(contactEntity);
        userSpanModel.setSpanType(SpanBaseModel.SpanType.CONTACT);
        userSpanModel.setName(convertedList.get(1) + " " + convertedList.get(2));
        userSpanModel.setId(Integer.parseInt(convertedList.get(0)));

        SpannableString userNameSpan = new SpannableString("@" + userSpanModel.getName());

        // The span covers the whole text, including the '@', and carries the model holding the
        // contact entity.
        userNameSpan.setSpan(new BaseSpan(userSpanModel.getName(), userSpanModel), 0, userNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return userNameSpan;
    }

}
