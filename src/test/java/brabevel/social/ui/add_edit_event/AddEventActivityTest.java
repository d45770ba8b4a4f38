/*
 * Exercises AddEventActivity end to end on the replacement backend. It creates an event with
 * contact and category tags, a place and times; it creates a post at a mocked GPS fix; it edits an
 * event reached through the details screen's menu; and it covers the checks and refusals that keep
 * the screen open. Each test signs up accounts, opens the screen through open, drives its views,
 * then reads the result back from the server through myActiveEvents or GetEventDetailsUseCase. The
 * save helpers reset Robolectric's toast or dialog record before they click, so the text they
 * return comes from that one click. The stored hint count decides whether a save first shows the
 * hashtag hint dialog.
 */
package brabevel.social.ui.add_edit_event;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.location.LocationActivity;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.TimeUtils;

import static brabevel.social.ui.event.EventTestSupport.HOUR;
import static brabevel.social.ui.event.EventTestSupport.createAt;
import static brabevel.social.ui.event.EventTestSupport.settle;
import static brabevel.social.ui.event.EventTestSupport.signIn;
import static brabevel.social.ui.event.EventTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating an event or a post and editing an event on AddEventActivity, against the replacement
 * backend, and the checks the screen makes before it saves.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEventActivityTest {

    @Test
    public void createsAnEventWithATagAPlaceAndTimesAfterTheHashtagHint() throws Exception {
        ProfileEntity bea = signUp("Bea");
        ProfileEntity ann = signUp("Ann");
        // Bea becomes Ann's contact, so "@Be" offers her.
        TestAccounts.request(ann, bea);
        // The request is accepted as its receiver, so Bea's session is stored before accept;
        // signIn then makes Ann the user who writes the event.
        StorageUtil.storeAccessToken(bea.getSession());
        TestAccounts.accept(ann);
        signIn(ann);
        // An empty preset text opens the screen for a new entry; the post test passes text
        // instead, and the save button then reads as posting in the chat.
        AddEventActivity activity = open(AddEventActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), ""));
        activity.findViewById(R.id.tv_schedule_as_event).performClick();
        // "@Be" is expected to offer Bea from Ann's contacts; typeWithTag commits the first
        // suggestion and then appends the rest.
        typeWithTag(activity, "Walk with @Be", "in the park ");
        // The words after the contact's chip no longer look her up, and a '#' then offers the
        // categories.
        TestAccounts.waitUntil(() -> activity.etEventDescription.getAdapter().getCount() == 0);
        // "#Pic" is completed to the category Picnics.
        typeWithTag(activity, "#Pic", "with kids");
        // The '@' alone is selected and deleted: the chip stays, saved as its plain name.
        int at = activity.etEventDescription.getText().toString().indexOf('@');
        activity.etEventDescription.setSelection(at, at + 1);
        // A DEL key event on a selection removes just the selected character, as a keyboard would.
        activity.etEventDescription.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // The contact's chip reads as her full name, with the category's chip set between two
        // spaces.
        assertEquals("Walk with Bea Test in the park  Picnics  with kids", activity.etEventDescription.getText().toString());

        // The start day is tomorrow at hour 10; only the end's hour, 12, is set, so on the same
        // day the saved span is 2 * HOUR, which is checked to within 1000 ms.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        activity.tvEventDateFrom.performClick();
        activity.datePickerFrom.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
        activity.timePickerFrom.setHour(10);
        activity.tvEventDateTill.performClick();
        activity.timePickerTill.setHour(12);
        pickPlace(activity, "playground");
        assertEquals("Riverside Playground", activity.tvEventLocation.getText().toString());

        // With the hint count still low, the first save shows the hashtag hint; only its positive
        // button goes on to send the event.
        activity.findViewById(R.id.tv_save).performClick();
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.hash_tag_and_contact_symbol_msg), message(hint));
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // isFinishing turns true once the server has answered and the screen has closed itself.
        TestAccounts.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.your_event_is_all_set), ShadowToast.getTextOfLatestToast());

        // Ann is a new account, so her only active event is the one just saved.
        EventEntity event = myActiveEvents().get(0);
        // The contact chip is stored as plain text, while the category is stored as a tag element
        // that carries its id, name and color.
        assertEquals("Walk with Bea Test in the park <tag id='10' name='Picnics' color='#388E3C'> with kids", event.getDescription());
        long from = time(event.getStartDate());
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(from);
        // Day and hour are compared in the default time zone, the zone the pickers were set in.
        assertEquals(start.get(Calendar.DATE), saved.get(Calendar.DATE));
        assertEquals(10, saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(2 * HOUR, time(event.getEndDate()) - from, 1000);
        assertEquals("Riverside Playground", event.getAddressTitle());
        assertEquals("12 Embankment Walk, Westminster, London SW1A 2JH, UK", event.getAddress());
        assertEquals(51.5042, event.getLatitude(), 1e-9);
        // A place that was picked is shown on the event, unlike the post made at the device's fix
        // in the next test.
        assertTrue(event.getShowLocation());
    }

    @Test
    public void createsAPostAtTheDeviceLocation() throws Exception {
        signUp("Ann");
        // Both location permissions are granted and a GPS fix is planted as the last known
        // location, so the screen can place the post without a picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7205);
        here.setLongitude(-74.0138);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The hashtag hint has been shown three times already.
        StorageUtil.setCountShowedDialogCreateEvent(3);

        // Preset text opens the screen in post mode, with the save button labelled for posting in
        // the chat.
        AddEventActivity activity = open(AddEventActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), "Lost a blue scarf"));
        assertEquals(activity.getString(R.string.post_in_chat), ((TextView) activity.findViewById(R.id.tv_save)).getText().toString());
        // Because the hint count is already 3, one click saves with no dialog.
        activity.findViewById(R.id.tv_save).performClick();
        TestAccounts.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.your_post_is_all_set), ShadowToast.getTextOfLatestToast());

        EventEntity post = myActiveEvents().get(0);
        assertEquals("post", post.getType());
        assertEquals("Lost a blue scarf", post.getDescription());
        assertEquals(40.7205, post.getLatitude(), 1e-9);
        assertEquals(-74.0138, post.getLongitude(), 1e-9);
        // The post carries the device's coordinates, but its location is not shown.
        assertFalse(post.getShowLocation());
    }

    @Test
    public void editsAnOwnEventFromItsDetailsMenu() throws Exception {
        signUp("Ann");
        EventEntity event = eventTomorrow("Picnic", 10, 12);
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                EventDetailsActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), event.getId(), 0, false)).setup().get();
        RecyclerView rows = details.findViewById(R.id.rv_event_details);
        // Two rows or more mean the event row has loaded; settle lays the rows out, so getChildAt
        // returns a view.
        TestAccounts.waitUntil(() -> rows.getAdapter().getItemCount() >= 2);
        settle();
        // The join button is hidden for the event's own creator.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_join_the_event).getVisibility());
        ((Toolbar) details.findViewById(R.id.tb_event_details)).getMenu().performIdentifierAction(R.id.edit_event, 0);

        // The menu action started AddEventActivity; its intent is opened here in edit mode.
        AddEventActivity activity = open(shadowOf(details).getNextStartedActivity());
        assertEquals("Riverside Playground", activity.tvEventLocation.getText().toString());
        assertEquals(View.VISIBLE, activity.clEventDetailsContainer.getVisibility());
        // The loaded description ends in a space, so appending gives "Picnic by the lake", as the
        // server check below expects.
        activity.etEventDescription.append("by the lake");
        StorageUtil.setCountShowedDialogCreateEvent(3);
        activity.findViewById(R.id.tv_save).performClick();
        TestAccounts.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.change_saved), ShadowToast.getTextOfLatestToast());

        UseCaseAnswer<EventEntity> saved = new UseCaseAnswer<>();
        new GetEventDetailsUseCase().buildUseCase(event.getId(), saved);
        assertEquals("Picnic by the lake", saved.await().data.getDescription());
        // Editing only the text must leave both times as they were.
        assertEquals(event.getStartDate(), saved.data.getStartDate());
        assertEquals(event.getEndDate(), saved.data.getEndDate());
        // The details screen reloads on the update.
        TestAccounts.waitUntil(() -> {
            // settle runs on each poll, so the row shows its current data when it is read.
            settle();
            TextView description = rows.getChildAt(0).findViewById(R.id.tv_description);
            return "Picnic by the lake ".equals(description.getText().toString());
        });
    }

    @Test
    public void checksTheInputBeforeSavingAndShowsTheServersRefusal() throws Exception {
        signUp("Ann");
        AddEventActivity activity = open(AddEventActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), ""));
        activity.findViewById(R.id.tv_schedule_as_event).performClick();
        // No location fix and no place picked.
        assertEquals(activity.getString(R.string.dialog_location_msg), saveShowsDialog(activity));

        // The icon starts LocationActivity; its result is faked with coordinates, a title and an
        // address, as a real pick would return them.
        activity.findViewById(R.id.iv_icon_event_location).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(LocationActivity.SELECTED_PLACE_PARAM, new LatLng(51.5042, -0.1231))
                .putExtra(LocationActivity.PLACE_NAME_TITLE_PARAM, "Riverside Playground")
                .putExtra(LocationActivity.PLACE_NAME_DESCRIPTION_PARAM, "12 Embankment Walk, London"));
        settle();
        // Makes 254 'a' characters from NUL chars; even at 254 the screen shows its dialog about
        // the 255-character limit.
        activity.etEventDescription.setText(new String(new char[254]).replace('\0', 'a'));
        assertEquals("The description may not be greater than 255 characters.", saveShowsDialog(activity));
        // Blanks alone count as empty and give a toast, not a dialog.
        activity.etEventDescription.setText("   ");
        assertEquals(activity.getString(R.string.event_description_cannot_be_empty), saveShowsToast(activity));
        activity.etEventDescription.setText("Picnic");
        // With text present, the missing start time is the next check; clicking the From field
        // supplies a start, which leaves the end missing.
        assertEquals(activity.getString(R.string.start_event_time_msg), saveShowsToast(activity));
        activity.tvEventDateFrom.performClick();
        assertEquals(activity.getString(R.string.end_event_time_msg), saveShowsToast(activity));

        // A post of blanks passes the screen's check; the server refuses it. The third save shows
        // the hashtag hint, the fourth no longer.
        StorageUtil.setCountShowedDialogCreateEvent(2);
        // Post mode needs no times, so these blanks pass the screen's checks.
        activity.findViewById(R.id.tv_schedule_as_post).performClick();
        activity.etEventDescription.setText("  ");
        // With the count at 2, this third save shows the hint; its positive button sends the post.
        saveShowsDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's refusal is shown as a dialog whose text is this same length message.
        String refused = activity.getString(R.string.description_may_not_be_greater_than_255_characters);
        TestAccounts.waitUntil(() -> refused.equals(message(ShadowDialog.getLatestDialog())));
        // The fourth save skips the hint, so its dialog only comes after the server round trip,
        // which is why this helper waits instead of settling.
        assertEquals(refused, saveShowsDialogAfterServer(activity));
        assertFalse(activity.isFinishing());

        // Editing: start and end may not be the same moment.
        EventEntity event = eventTomorrow("Picnic", 10, 12);
        // Passing the entity opens the screen in edit mode, with the event's times loaded.
        AddEventActivity edit = open(AddEventActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), event));
        edit.tvEventDateTill.performClick();
        // Setting the end hour to 10 makes it the same moment as the start at 10.
        edit.timePickerTill.setHour(10);
        assertEquals(activity.getString(R.string.Starting_time_more_than_end_time_msg), saveShowsToast(edit));
    }

    /**
     * setup runs the activity's full lifecycle; settle follows before any view is read.
     */
    private static AddEventActivity open(Intent intent) {
        AddEventActivity activity = Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static String saveShowsToast(AddEventActivity activity) {
        // Without the reset, a toast from an earlier step would be returned; if this click makes
        // none, the result is null.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_save).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String saveShowsDialog(AddEventActivity activity) {
        ShadowDialog.reset();
        // message returns null when no dialog was shown, so a missing dialog shows up as a failed
        // string match.
        activity.findViewById(R.id.tv_save).performClick();
        settle();
        return message(ShadowDialog.getLatestDialog());
    }

    private static String saveShowsDialogAfterServer(AddEventActivity activity) throws Exception {
        ShadowDialog.reset();
        activity.findViewById(R.id.tv_save).performClick();
        // The dialog only appears after the server answers, so the looper is run until one exists.
        TestAccounts.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return message(ShadowDialog.getLatestDialog());
    }

    private static String message(Dialog dialog) {
        // The AlertDialog's text sits in android.R.id.message; a null dialog or a missing view
        // gives null, not an exception.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Types text ending in a tag's first letters, picks the tag from the drop-down and types on. */
    private static void typeWithTag(AddEventActivity activity, String text, String more) throws Exception {
        EditText description = activity.etEventDescription;
        // The suggestions adapter may be set after the screen opens, so typing waits for it.
        TestAccounts.waitUntil(() -> activity.etEventDescription.getAdapter() != null);
        description.requestFocus();
        description.append(text);
        // A count above zero means the typed prefix has matched suggestions.
        TestAccounts.waitUntil(() -> activity.etEventDescription.getAdapter().getCount() > 0);
        // Robolectric keeps the window's visibility GONE, so the drop-down that the filter would
        // open is opened here; the commit is what a tap on its first row does.
        activity.etEventDescription.showDropDown();
        // A CompletionInfo at position 0 selects the first suggestion.
        activity.etEventDescription.onCommitCompletion(new CompletionInfo(0, 0, null));
        description.append(more);
    }

    /** Picks a place through LocationActivity: a search, a tap on the first place found and select. */
    private static void pickPlace(AddEventActivity activity, String query) throws Exception {
        activity.findViewById(R.id.iv_icon_event_location).performClick();
        // The for-result request is kept, so the result goes back to the same request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, request.intent).setup().get();
        ((EditText) location.findViewById(R.id.et_search_location)).setText(query);
        RecyclerView places = location.findViewById(R.id.rv_autocomplete_list);
        // settle runs inside the poll, so search results are laid out before the children are
        // counted.
        TestAccounts.waitUntil(() -> {
            settle();
            return places.getChildCount() > 0;
        });
        places.getChildAt(0).performClick();
        location.findViewById(R.id.tv_select).performClick();
        // LocationActivity's result intent is handed back to AddEventActivity, as the system would
        // do when the picker closes.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        settle();
    }

    /** An own event tomorrow between the given hours, on whole hours. */
    private static EventEntity eventTomorrow(String description, int startHour, int endHour) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        day.set(Calendar.HOUR_OF_DAY, startHour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // For example, startHour 10 and endHour 12 give tomorrow at 10:00:00 and an end 2 * HOUR
        // later.
        return createAt("event", description, day.getTimeInMillis(), day.getTimeInMillis() + (endHour - startHour) * HOUR);
    }

    private static List<EventEntity> myActiveEvents() throws Exception {
        // execute() runs the call on the test thread, so no looper has to run; null filters ask
        // for the unfiltered data, from which the active list is taken.
        return BrabevelApiClient.getInstance().getEventService()
                .getMyEventsScreenData(null, null, null, null, null, null, null).execute().body().getData().getActive();
    }

    private static long time(String utc) {
        // Parses the server's UTC string into epoch milliseconds, so times can be compared as
        // numbers.
        return TimeUtils.getInstance().getDateFromString(utc, TimeUtils.Formatters.UTCFormat).getTime();
    }
}
