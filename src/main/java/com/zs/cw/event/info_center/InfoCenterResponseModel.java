package com.zs.cw.event.info_center;

import com.zs.cw.event.splash.feature_models.InfoPOJO;

/**
 * One info center topic as read from tb_info_center: the title and description that the download
 * stored from an InfoPOJO.
 */
public class InfoCenterResponseModel extends InfoPOJO {
}
