/*
 * Supplies the home pager's six pages, each built by its own tab fragment's newInstance. The TAB_
 * constants are the indexes HomeActivity uses to move the pager and match tabs. As a state pager
 * adapter, it recreates a page through getItem whenever that page is needed again.
 */
package brabevel.social.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import brabevel.social.ui.home.chat.ChatTabFragment;
import brabevel.social.ui.home.contacts.ContactsTabFragment;
import brabevel.social.ui.home.events.EventsTabFragment;
import brabevel.social.ui.home.messages.MessagesTabFragment;
import brabevel.social.ui.home.my_activity.MyActivityTabFragment;
import brabevel.social.ui.home.profile.ProfileTabFragment;

public class HomeFragmentStatePager extends FragmentStatePagerAdapter {

    /**
     * This must equal the number of TAB_ indexes, 0 to 5; a larger count would make getItem fall
     * back to chat for the extra pages.
     */
    private static final int NUM_ITEMS = 6;

    static final int TAB_EVENTS = 1;
    static final int TAB_CONTACTS = 2;
    static final int TAB_MESSAGES = 3;
    static final int TAB_PROFILE = 4;
    static final int TAB_MY_ACTIVITY = 5;
    static final int TAB_CHAT = 0;


    HomeFragmentStatePager(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case HomeFragmentStatePager.TAB_EVENTS:
                return EventsTabFragment.newInstance();
            case HomeFragmentStatePager.TAB_CONTACTS:
                return ContactsTabFragment.newInstance();
            case HomeFragmentStatePager.TAB_MESSAGES:
                return MessagesTabFragment.newInstance();
            case HomeFragmentStatePager.TAB_PROFILE:
                return ProfileTabFragment.newInstance();
            case HomeFragmentStatePager.TAB_MY_ACTIVITY:
                return MyActivityTabFragment.newInstance();
            // Covers TAB_CHAT (0) and any index outside 0 to 5.
            default:
                return ChatTabFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
