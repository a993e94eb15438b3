/*
 * Stand-in for the platform's request context: who calls, in which tenant, account and org. The
 * platform sets it for each request on the calling thread; here the example and tests set it.
 */
package kd.bos.context;

public class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    private String tenantId;
    private String accountId;
    private long orgId;
    private long currUserId;

    public static RequestContext get() {
        return CURRENT.get();
    }

    /**
     * Stand-in only: plays the platform's part of opening a request on this thread.
     */
    public static RequestContext set(String tenantId, String accountId, long orgId, long currUserId) {
        RequestContext ctx = new RequestContext();
        ctx.tenantId = tenantId;
        ctx.accountId = accountId;
        ctx.orgId = orgId;
        ctx.currUserId = currUserId;
        CURRENT.set(ctx);
        return ctx;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getCurrUserId() {
        return currUserId;
    }
}
