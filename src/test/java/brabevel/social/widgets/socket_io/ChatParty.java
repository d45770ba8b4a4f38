package brabevel.social.widgets.socket_io;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.message_dialogs.DialogsScreenRepository;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.messages.CreateDialogUseCase;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.utils.StorageUtil;
import brabevel.social.widgets.socket_io.messages_data_source.ChatRepository;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The other member of a chat in the job tests: a plain socket.io client with that member's session,
 * sending and receiving the events that the app uses. The app's side stays the app.
 */
public final class ChatParty {

    public final ProfileEntity profile;
    /** The "message" events that reached this member, in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** The ids that the server reported read ("message_received") to this member. */
    public final List<Long> read = new CopyOnWriteArrayList<>();
    private final Socket mSocket;

    /** Signs a new member up; the app stays signed in as the user it was signed in as. */
    public ChatParty(String name, String lastName) throws Exception {
        this(signUp(name, lastName));
    }

    /** Connects as the user. */
    public ChatParty(ProfileEntity user) throws Exception {
        profile = user;
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "token=" + profile.getSession();
        mSocket = IO.socket(System.getProperty("brabevel.socket.url"), options);
        mSocket.on(Socket.EVENT_MESSAGE, args -> received.add((JSONObject) args[0]));
        mSocket.on("message_received", args -> read.add(((JSONObject) args[0]).optLong("id")));
        mSocket.connect();
        TestAccounts.waitUntil(mSocket::connected);
    }

    private static ProfileEntity signUp(String name, String lastName) throws Exception {
        String appSession = StorageUtil.getAccessToken();
        ProfileEntity profile = TestAccounts.signUp(name, lastName);
        StorageUtil.storeAccessToken(appSession);
        return profile;
    }

    /** Sends the text into the dialog and returns the message once the server has echoed it. */
    public JSONObject send(DialogEntity dialog, String text) throws Exception {
        int seen = received.size();
        mSocket.emit("message", new JSONObject().put("message", text).put("token", dialog.getToken()));
        TestAccounts.waitUntil(() -> lastReceived(seen, text) != null);
        return lastReceived(seen, text);
    }

    /** The last message with the text that came after the first seen ones, or null. */
    public JSONObject lastReceived(int seen, String text) {
        JSONObject found = null;
        for (JSONObject message : received.subList(seen, received.size())) {
            if (text.equals(message.optString("message"))) found = message;
        }
        return found;
    }

    public void close() {
        mSocket.disconnect();
    }

    /** Opens the dialog of the signed-in user with the member, as "send message" on a profile does. */
    public DialogEntity dialogWithApp() throws Exception {
        return openDialog(profile.getId());
    }

    /** Opens the dialog of the signed-in user with the user. */
    public static DialogEntity openDialog(long userId) throws Exception {
        UseCaseAnswer<DialogEntity> dialog = new UseCaseAnswer<>();
        new CreateDialogUseCase().buildUseCase(CreateDialogUseCase.Params.forParams(new long[]{userId}), dialog);
        return dialog.await().data;
    }

    /**
     * Starts the app afresh as the signed-in user, as HomeActivity does: the singletons that its
     * onDestroy drops are dropped, and the user's profile is loaded. Screens that earlier tests in
     * this JVM left open still listen on the static event bus; a new process has none.
     */
    @SuppressWarnings("unchecked")
    public static ProfileEntity startApp() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object screen : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(screen);
        }
        SocketIOManager.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        SocketIOManager.destroyInstance();
        ChatRepository.destroyInstance();
        DialogsScreenRepository.destroyInstance();
        ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()).updateUserData();
        UseCaseAnswer<ProfileEntity> profile = new UseCaseAnswer<>();
        new GetProfileUseCase().buildUseCase(profile);
        return profile.await().data;
    }
}
