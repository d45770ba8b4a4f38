package brabevel.social.listener;

/**
 * The photo source chosen in the select-photo dialog.
 */
public interface SelectPhotoListener {

    void selectFromCamera();

    void selectFromGallery();
}
