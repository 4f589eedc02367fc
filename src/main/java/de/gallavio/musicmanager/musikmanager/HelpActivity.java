/*
 * Shows help pages in a ViewFlipper that the user changes either by horizontal swipes or with five
 * radio buttons. The touch listener compares the finger's x position at press and release, flips
 * one page with slide animations and checks the radio button of the page it moves to. A radio
 * click finds its own index in the radio group and jumps to that page with no animation. Both
 * paths act on the flipper's displayed child, which is the page state they share.
 */
package de.gallavio.musicmanager.musikmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

public class HelpActivity extends Activity {

    private RadioGroup      radioHelpGroup;
    private RadioButton     radioHelp1, radioHelp2, radioHelp3, radioHelp4, radioHelp5;
    private ViewFlipper     mViewFlipper;
    /**
     * The x position at ACTION_DOWN, read again on ACTION_UP to tell the swipe direction.
     */
    private float           lastX;
    private int             radioNumber = 0; //changed within the radioButtonClicked listener

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);

        radioHelp1      = findViewById(R.id.radioHelp1);
        radioHelp2      = findViewById(R.id.radioHelp2);
        radioHelp3      = findViewById(R.id.radioHelp3);
        radioHelp4      = findViewById(R.id.radioHelp4);
        radioHelp5      = findViewById(R.id.radioHelp5);
        radioHelpGroup  = findViewById(R.id.radioHelpGroup);

        // The click listener finds pages by each button's position in radioHelpGroup, so the
        // button order there must match the page order.
        radioHelp1.setOnClickListener(new radioButtonClicked());
        radioHelp2.setOnClickListener(new radioButtonClicked());
        radioHelp3.setOnClickListener(new radioButtonClicked());
        radioHelp4.setOnClickListener(new radioButtonClicked());
        radioHelp5.setOnClickListener(new radioButtonClicked());
        createFlipper();
    }

    private void createFlipper() {

        mViewFlipper = findViewById(R.id.viewFlipperHelp);
        mViewFlipper.setDisplayedChild(0);
        mViewFlipper.setFlipInterval(2000);
        mViewFlipper.animate();

        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent touchEvent) {
                switch (touchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = touchEvent.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float currentX = touchEvent.getX();

                        // The finger moved right, so go back one page; nothing happens on the
                        // first page, and an equal x at press and release flips nothing.
                        if (lastX < currentX) {
                            if (mViewFlipper.getDisplayedChild() == 0)
                                break;
                            mViewFlipper.setInAnimation(HelpActivity.this, R.anim.in_from_left);

                            // The displayed child is read before showPrevious, so leaving page n
                            // checks the button for page n-1; leaving page 1 checks radioHelp1.
                            switch (mViewFlipper.getDisplayedChild()) {
                                case 1:
                                    radioHelp1.setChecked(true);
                                    break;
                                case 2:
                                    radioHelp2.setChecked(true);
                                    break;
                                case 3:
                                    radioHelp3.setChecked(true);
                                    break;
                                case 4:
                                    radioHelp4.setChecked(true);
                                    break;
                                default:
                                    break;
                            }
                            mViewFlipper.setOutAnimation(HelpActivity.this, R.anim.out_to_right);
                            mViewFlipper.showPrevious();
                        }

                        // The finger moved left, so go forward one page; on page 4 the activity's
                        // back action is invoked.
                        if (lastX > currentX) {
                            if (mViewFlipper.getDisplayedChild() == 4) {
                                onBackPressed();
                            }
                            mViewFlipper.setInAnimation(HelpActivity.this, R.anim.in_from_right);
                            // The forward mapping is the same: leaving page n checks the button
                            // for page n+1, so leaving page 0 checks radioHelp2.
                            switch (mViewFlipper.getDisplayedChild()) {
                                case 0:
                                    radioHelp2.setChecked(true);
                                    break;
                                case 1:
                                    radioHelp3.setChecked(true);
                                    break;
                                case 2:
                                    radioHelp4.setChecked(true);
                                    break;
                                case 3:
                                    radioHelp5.setChecked(true);
                                    break;
                                default:
                                    break;
                            }
                            mViewFlipper.setOutAnimation(HelpActivity.this, R.anim.out_to_left);
                            mViewFlipper.showNext();

                        }
                        break;
                    }
                }
                // Returning true consumes the events; without it the view would not receive the
                // ACTION_UP that follows ACTION_DOWN.
                return true;
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class radioButtonClicked implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Looks for the clicked button among the first five group children; its index is also
            // the page index, and the group needs at least five children.
            for (int i = 0; i < 5; i++) {
                if (radioHelpGroup.getChildAt(i).equals(v)) {
                    // compare with the page actually shown, swiping changes it too
                    if (mViewFlipper.getDisplayedChild() != i) {
                        // Animations are cleared so the jump is instant instead of reusing the
                        // last swipe's slide.
                        mViewFlipper.setInAnimation(null);
                        mViewFlipper.setOutAnimation(null);
                        mViewFlipper.setDisplayedChild(i);
                        radioNumber = i;
                    }
                    break;
                }
            }
        }
    }
}
