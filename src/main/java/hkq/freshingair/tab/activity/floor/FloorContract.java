/*
 * Groups the view, presenter and model interfaces of the floor screen. The presenter turns view
 * requests into model calls, and the model reports through OnHttpCallBack, which the presenter
 * maps to view methods.
 */
package hkq.freshingair.tab.activity.floor;

import hkq.freshingair.tab.bean.AllDevInfo;
import hkq.freshingair.tab.bean.BannerB;
import hkq.freshingair.tab.bean.OnHttpCallBack;
import hkq.freshingair.tab.bean.ResultObj;

import java.util.List;

public class FloorContract {

    public interface IFloorView {
        void showError(String msg);

        void tokenFail();

        void showFloor(List<AllDevInfo> allDevInfos);

        void showBanner(BannerB obj);
    }

    public interface IFloorPresenter {
        void floor(String token);

        void getBanner();
    }

    public interface IFloorModel {
        /**
         * The callback receives the whole ResultObj, not only its list.
         */
        void floor(String token, OnHttpCallBack<ResultObj<List<AllDevInfo>>> callBack);

        void getBanner(OnHttpCallBack<BannerB> onHttpCallBack);

    }


}
