/*
 * MVP contract for a launch-pad screen. The presenter builds left and right RecyclerView adapters
 * and a YPagerAdapter of gestures, then hands them to the view, which can also show a selected
 * gesture as a Bitmap. Gestures are changed, selected and deleted by item index, and dragging is
 * handled through moveCoverView, isCanMove and removeMoveMirror.
 */
package com.pelbero.obsbot.interfaces;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.widget.YPagerAdapter;
import com.pelbero.obsbot.widget.YViewPager;

public interface ILaunchPadContract {
    interface View extends BaseMvpView {
        void callBackLeftAdapter(RecyclerView.Adapter launchPadYuntaiLeftAdapter);

        void callBackRightAdapter(RecyclerView.Adapter launchPadYuntaiRightAdapter);

        void updateGestureListAdaptr(YPagerAdapter launchPadGesturePagerAdapter);

        void showSelectGestureIcon(Bitmap resultBitmap);
    }

    interface Presenter {
        void initLeftLaunchPadData(boolean isInit);

        void initRightLanuchPadData(boolean isInit);

        void initGestureList(int selectedGesture);

        void changeRightLaunchPadItem(boolean update, boolean click);

        void updateChangeGestureSelectIcon(int item, YViewPager viewPager);

        void moveCoverView(float x, float y);

        boolean isCanMove();

        void removeMoveMirror();

        void setNewSelectGesture(int item);

        void findDirectionPositionGesture(int direction);

        void deleteGesture(int item);
    }
}
