package brabevel.social.model.eventbus_models;

/**
 * EventBus signal that the own profile changed elsewhere (e.g. the interests) and should be
 * reloaded.
 */
public class UpdateProfileModel {
}
