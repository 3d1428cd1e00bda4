/*
 * Links the floor view to FloorModel. Each request creates a fresh model, passes it a callback,
 * and forwards the outcome to the matching view method.
 */
package hkq.freshingair.tab.activity.floor;

import hkq.freshingair.tab.bean.AllDevInfo;
import hkq.freshingair.tab.bean.BannerB;
import hkq.freshingair.tab.bean.OnHttpCallBack;
import hkq.freshingair.tab.bean.ResultObj;

import java.util.List;

public class FloorPresenter implements FloorContract.IFloorPresenter {

    private FloorContract.IFloorView mFloorView;
    private FloorContract.IFloorModel mFloorModel;

    public FloorPresenter(FloorContract.IFloorView floorView) {
        mFloorView = floorView;
    }


    @Override
    public void floor(String token) {
        // A new model is made per request, so mFloorModel only ever holds the most recent one.
        mFloorModel = new FloorModel();
        mFloorModel.floor(token, new OnHttpCallBack<ResultObj<List<AllDevInfo>>>() {
            @Override
            public void onSuccessful(ResultObj<List<AllDevInfo>> listResultObj) {
                // Only the list inside the result is handed to the view.
                mFloorView.showFloor(listResultObj.getObj());
            }

            @Override
            public void onFaild(String msg) {

                mFloorView.showError(msg);
            }

            // Token failures reported by the model are passed straight on, so the view can handle
            // them the same way as a missing token.
            @Override
            public void onTokenFail() {
                mFloorView.tokenFail();
            }
        });
    }

    @Override
    public void getBanner() {
        mFloorModel = new FloorModel();
        mFloorModel.getBanner(new OnHttpCallBack<BannerB>() {
            @Override
            public void onSuccessful(BannerB bannerB) {
                mFloorView.showBanner(bannerB);
            }

            // Banner failures are ignored here, so the view shows no error for them.
            @Override
            public void onFaild(String msg) {

            }

            @Override
            public void onTokenFail() {

            }
        });
    }
}
