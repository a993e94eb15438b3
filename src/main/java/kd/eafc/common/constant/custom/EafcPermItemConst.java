/*
 * Holds the permission item IDs that front-end checks compare against for archive, volume, box,
 * shelf and printing operations. As interface fields they are implicitly public static final, and
 * extending PermItemConst lets one type expose both these IDs and the platform's own.
 */
package kd.eafc.common.constant.custom;

import kd.bos.consts.PermItemConst;

/**
 * 权限常量类前台校验的权限项ID
 *
 */
public interface EafcPermItemConst extends PermItemConst {

    /**
     * The first five entries hold readable codes equal to their own field names, while the later
     * entries hold twelve-character IDs that must be kept exactly as written.
     */
    String EAFC_FILEFG01 = "EAFC_FILEFG01";// 档案防光
    String EAFC_FILEGD01 = "EAFC_FILEGD01";// 档案管理工单
    String EAFC_VOLFG01 = "EAFC_VOLFG01";// 卷内防光
    String EAFC_VOLGD01 = "EAFC_VOLGD01";// 卷内管理工单
    String EAFC_BATCHDY01 = "EAFC_BATCHDY01";// 装订单打印
    /*
     * 档案类型更改
     */
    String SAVE_ID = "0=KX5+QVF5+R";
    /**
     * 从制定库区取盒
     */
    String EAFC_LOAD_SPECIFIED_BOX_ID = "51D6OV1A57K6";
    /**
     * 档案排序下移
     */
    String EAFC_MOVE_DOWN_ID = "51DUS/PP5BJL";
    /**
     * 档案排序上移
     */
    String EAFC_MOVE_UP_ID = "51DUPQU786ZV";
    /**
     * 下架
     */
    String EAFC_OFF_SHELF_ID = "51DUKDWXUU7N";
    /**
     * 上架
     */
    String EAFC_SHELVE_ID = "51DUJ954R8IT";
    /**
     * 放档上盒
     */
    String EAFC_ON_BOX_ID = "51DT3PSKXNX9";
    /**
     * 上卷上盒
     */
    String EAFC_ON_BOX_VOLUME_ID = "51DUFOWQ=B2V";
    /**
     * 移除
     */
    String EAFC_REMOVE_ID = "51DUTQ1RBRFQ";

    /**
     * 出库
     */
    String EAFC_SCAN_BOX_ID = "51DQ7VZ/62RI";

    /**
     * 扫描下架
     */
    String EAFC_SCAN_OFF_SHELF_ID = "51G01Z/P0QSW";

    /**
     * 扫描上架
     */
    String EAFC_SCAN_SHELVE_ID = "51DUMUR3Q7++";

    /**
     * 出借解绑
     */
    String EAFC_UNBIND_BOX_ID = "50Z77N/V/7RJ";

    /**
     * 移除库区
     */
    String EAFC_REMOVE_STORAGE_ID = "51GZGV14=Y8T";

    /**
     * 上卷指定档案盒
     */
    String EAFC_APPOINT_VOLUME_ID = "51Y6WK0=2VHE";

    /**
     * 上卷
     */
    String EAFC_VOLUME_ID = "51Y6UVDXECWM";

    /**
     * 快速归档
     */
    String EAFC_QUICK_ARCHIVE_ID = "5PV9I03UXYL6";
}
