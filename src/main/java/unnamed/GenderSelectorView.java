/*
 * Two-choice gender selector with a title and an error line. Tapping either label or calling
 * setGender runs applySelection, which stores the value, recolors both labels and notifies the
 * GenderSelectListener. The view itself can take focus in touch mode and hides the soft keyboard
 * when it gains focus. Colors are resolved once in initView and reused for every selection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.Gender;

public class GenderSelectorView extends RelativeLayout implements View.OnClickListener {

    private int selectedTextColor;
    private int normalTextColor;
    private int selectedBackground;
    private TextView maleView;
    private TextView femaleView;
    private TextView titleView;
    private TextView errorView;
    private GenderSelectListener listener;
    /**
     * Null until a label is tapped or setGender is called, so getGender can return null.
     */
    private Gender gender;

    public GenderSelectorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_gender, this);

        // Lets the view itself hold focus in touch mode, so the focus listener below can fire and
        // hide the keyboard.
        setFocusableInTouchMode(true);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.hideKeyboard(getContext(), GenderSelectorView.this);
                }
            }
        });
        int padding = getResources().getDimensionPixelSize(R.dimen.view_gender_padding);
        setPadding(padding, padding, padding, padding);

        titleView = (TextView) findViewById(R.id.text_title);

        maleView = (TextView) findViewById(R.id.male);
        femaleView = (TextView) findViewById(R.id.female);
        errorView = (TextView) findViewById(R.id.gender_error);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);

        // Colors are resolved once here. Changing a color resource later takes effect only for
        // views created after the change.
        normalTextColor = ResourceUtils.getColor(getContext(), R.color.view_gender_text);
        selectedTextColor = ResourceUtils.getColor(getContext(), R.color.view_gender_text_selected);
        selectedBackground = ResourceUtils.getColor(getContext(), R.color.view_gender_selection);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.male:
                applySelection(Gender.MALE);
                break;
            case R.id.female:
                applySelection(Gender.FEMALE);
                break;
        }
    }

    public void setOnSelectListener(GenderSelectListener onSelectListener) {
        listener = onSelectListener;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        applySelection(gender);
    }

    /**
     * setGender also goes through here, so setting a value in code notifies the listener just like
     * a tap.
     */
    private void applySelection(Gender gender) {
        this.gender = gender;
        // A label is highlighted only when it matches. Null leaves both labels in normal text on a
        // transparent background.
        maleView.setTextColor(gender == Gender.MALE ? selectedTextColor : normalTextColor);
        maleView.setBackgroundColor(gender == Gender.MALE ? selectedBackground : Color.TRANSPARENT);
        femaleView.setTextColor(gender == Gender.FEMALE ? selectedTextColor : normalTextColor);
        femaleView.setBackgroundColor(gender == Gender.FEMALE ? selectedBackground : Color.TRANSPARENT);
        if (listener != null) {
            listener.onGenderSelected(gender);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setError(String error) {
        // An empty message blanks the error line and hides it with INVISIBLE, which keeps its
        // space in the layout.
        if (StringUtils.isEmpty(error)) {
            errorView.setText("");
            errorView.setVisibility(INVISIBLE);
        } else {
            errorView.setVisibility(VISIBLE);
            errorView.setText(error);
        }
    }

    public interface GenderSelectListener {
        void onGenderSelected(Gender gender);
    }
}
