/*
 * Saves agreement records for identity "default" through the AgreementDao from SdkComponents'
 * database holder. It checks that a second save for the same identity and type replaces the first.
 * Then it deletes that record and checks the other one survives. record stores isAgree through
 * StringCodec.encodeBoolean, and reads decode it with decodeBoolean.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.privacy.entity.AgreementSignResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Agreement records kept in AppDatabase through SdkComponents: one record per identity and type.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementDaoTest {
    private static AgreementSignResultEntity record(String identity, int type, boolean agree) {
        AgreementSignResultEntity entity = new AgreementSignResultEntity();
        entity.setIdentity(identity);
        entity.setAgrType(type);
        // isAgree is held in its encoded form, so reads must pass it through
        // StringCodec.decodeBoolean.
        entity.setIsAgree(StringCodec.encodeBoolean(agree));
        return entity;
    }

    @Test
    public void saveReplacesTheRecordOfTheSameIdentityAndType() {
        AppContext.init(ApplicationProvider.getApplicationContext());
        AgreementDao dao = SdkComponents.getInstance().getDatabaseHolder().getAgreementDao();
        dao.save(record("default", 419, false));
        dao.save(record("default", 419, true));
        dao.save(record("default", 10179, true));

        // Three saves leave two records, because the two saves for (default, 419) collapse into
        // one.
        assertEquals(2, dao.getAll().size());
        // The later save, true, is the one kept.
        assertEquals(true, StringCodec.decodeBoolean(dao.find("default", 419).getIsAgree()));

        dao.delete("default", 419);
        assertNull(dao.find("default", 419));
        // Deleting (default, 419) leaves the 10179 record untouched.
        assertEquals(10179, dao.find("default", 10179).getAgrType());
    }
}
