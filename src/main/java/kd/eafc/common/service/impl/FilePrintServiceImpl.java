/*
 * The print service of one request: the org and user who print, and the watermark that goes on
 * what they print (its JSON, remark and user).
 */
package kd.eafc.common.service.impl;

/**
 * 描述 : 文件打印服务
 */
public class FilePrintServiceImpl {

    private final long orgId;
    private final long userId;
    private final String waterMarkJson;
    private final String waterMarkRemark;
    private final Long waterMarkUserId;

    public FilePrintServiceImpl(long orgId, long userId, String waterMarkJson, String waterMarkRemark, Long waterMarkUserId) {
        this.orgId = orgId;
        this.userId = userId;
        this.waterMarkJson = waterMarkJson;
        this.waterMarkRemark = waterMarkRemark;
        this.waterMarkUserId = waterMarkUserId;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getUserId() {
        return userId;
    }

    public String getWaterMarkJson() {
        return waterMarkJson;
    }

    public String getWaterMarkRemark() {
        return waterMarkRemark;
    }

    public Long getWaterMarkUserId() {
        return waterMarkUserId;
    }
}
