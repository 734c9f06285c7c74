package unnamed;

import com.huawei.poem.privacy.entity.AgreementSignResultEntity;

import java.util.List;

/**
 * 协议签署记录的数据访问接口，由 AgreementDaoImpl 在 AppDatabase 上实现
 */
public interface AgreementDao {
    /**
     * 查询某用户某类协议的签署记录
     *
     * @param identity 用户标识
     * @param agrType 协议类型
     * @return 记录，没有时为 null
     */
    AgreementSignResultEntity find(String identity, int agrType);

    /**
     * 查询全部签署记录
     *
     * @return 记录列表
     */
    List<AgreementSignResultEntity> getAll();

    /**
     * 保存一条记录，同一用户同类协议的旧记录被替换
     *
     * @param entity 记录
     */
    void save(AgreementSignResultEntity entity);

    /**
     * 保存多条记录
     *
     * @param entities 记录列表
     */
    void saveAll(List<AgreementSignResultEntity> entities);

    /**
     * 删除某用户某类协议的签署记录
     *
     * @param identity 用户标识
     * @param agrType 协议类型
     */
    void delete(String identity, int agrType);
}
