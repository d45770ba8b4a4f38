/*
 * Renders the row where the signed-in user writes a comment, with their cached name and photo
 * beside an input field. Each bind attaches a fresh CommentEntity to the row's model. Pressing the
 * keyboard's send key fills that entity with the trimmed text and the profile, then reports the
 * model through the click callback with ACTION_ADD set only during that call.
 */
package brabevel.social.ui.event.event_details.recycler.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.CommentEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class AddCommentVH extends BaseViewHolder<BaseModel> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.et_add_comment)
    EditText etAddComment;

    public AddCommentVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);

        // A new entity on every bind, so the callback sees only what was typed after this bind;
        // the send listener below captures this instance.
        CommentEntity entity = new CommentEntity();
        model.setModel(entity);

        // The title and the avatar both come from the cached profile, not from the bound model.
        ProfileEntity profile = ProfileRepository.getProfileDataFromCash();
        tvTitle.setText(profile.getName() + " " + profile.getLastName());
        cbivUserPhoto.display(new CircleViewModel(profile.getId(), profile.getName(), profile.getLastName(),
                profile.getGender(), profile.getPhoto(), profile.getColorsMap(),
                ResourcesUtil.getDimension(R.dimen.small_cbiv_radius)), true);

        // Makes the keyboard offer a send key, which the editor listener below handles.
        etAddComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // setRawInputType changes only the type reported to the keyboard: plain text with sentence
        // capitalisation. The field's other input state stays as it was.
        etAddComment.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        etAddComment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Focus, cursor and keyboard are dismissed before the text check, so they go away
                // even when nothing is sent.
                etAddComment.clearFocus();
                etAddComment.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etAddComment.getWindowToken(), 0);
                }
                // Empty text sends nothing, but the send action still counts as handled.
                if (!TextUtils.isEmpty(etAddComment.getText())) {

                    entity.setComment(etAddComment.getText().toString().trim());
                    entity.setUser(profile);
                    entity.setCreatedAt("");

                    // ACTION_ADD is set only around the callback and cleared afterwards, so later
                    // clicks on this model do not carry it. The field is then emptied for the next
                    // comment.
                    model.setActionType(ActionType.ACTION_ADD);
                    click.onItemClick(model, getAdapterPosition());
                    model.setActionType(null);
                    etAddComment.setText("");
                }
                return true;
            }
            // Any other editor action is left to the default handling.
            return false;
        });

        // Keep the scrolling parent from stealing touches while the field is being used
        etAddComment.setOnTouchListener((v, event) -> {
            // A touch shows the cursor again, undoing the hide done after sending.
            etAddComment.setCursorVisible(true);
            if (v.getId() == R.id.et_add_comment) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking drops the pointer-index bits. On ACTION_UP the parent is allowed to
                // intercept touches again.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            // Returning false leaves the event to the EditText's own handling, so focus and text
            // selection still work.
            return false;
        });
    }
}
