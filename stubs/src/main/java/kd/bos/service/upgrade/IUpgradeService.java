/*
 * Stand-in for the platform's upgrade service: what the upgrade runner calls after the SQL scripts.
 */
package kd.bos.service.upgrade;

public interface IUpgradeService {

    UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName);
}
