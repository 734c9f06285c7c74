/*
 * Upgrades the database schema from version 6 to 7 by creating the AgreementSignResultEntity and
 * MessageEntity tables with unique indexes. Then, only when the isConclude preference is true, it
 * seeds two agreement rows for userId 'default'. Tables are created before the inserts because the
 * inserts target the new table.
 */
package unnamed;

public class Migration6To7 extends SchemaMigration {
  public Migration6To7() {
    super(6, 7);
  }

  @Override
  public void migrate(SqlDatabase db) {
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `AgreementSignResultEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `agrType` INTEGER NOT NULL,"
            + "`branchId` INTEGER NOT NULL, `language` TEXT, `country` TEXT, `isAgree` INTEGER NOT NULL, `signTime` INTEGER NOT NULL, `isSyn` INTEGER NOT NULL, `extra1` TEXT, `extra2` TEXT)");
    db.execSQL(
        "CREATE UNIQUE INDEX IF NOT EXISTS index_AgreementSignResultEntity_agrType_userId ON AgreementSignResultEntity(agrType,userId)");
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `MessageEntity` (`id` INTEGER NOT NULL, `icon` TEXT, `type` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, "
            + "`publishTime` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `msgAction` TEXT, `userId` TEXT, `objId` INTEGER NOT NULL, `options` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    db.execSQL(
        "CREATE UNIQUE INDEX `index_MessageEntity_id_userId` ON `MessageEntity` (`id`, `userId`)");
    // The seeded rows use language zh_Hans_CN, country CN, isSyn 1, isAgree 1 and branchId 0, with
    // a signTime taken from the stored server time.
    if (SdkComponents.getInstance().getPreferenceStore().getBoolPref("isConclude")) {
      long signTime = SdkComponents.getInstance().getPreferenceStore().getServerTime();
      // Assembles the second row, with agrType 419, and reads the server time again for its
      // signTime.
      StringBuilder builder = new StringBuilder();
      builder.append("INSERT INTO `AgreementSignResultEntity`");
      builder.append("(userId,language,country,agrType,signTime,isSyn,isAgree,branchId)");
      builder.append(" VALUES (");
      builder.append("").append("'")
          .append("default");
      builder.append("', '").append("zh_Hans_CN").append("','").append("CN").append("',")
          .append(419);
      builder.append(",").append(SdkComponents.getInstance().getPreferenceStore().getServerTime())
          .append(",1,1,0");
      builder.append(")");

      // The first row uses agrType 10179; because the unique index covers (agrType, userId), the
      // two 'default' rows can coexist only because their agrType values differ.
      db.execSQL("INSERT INTO `AgreementSignResultEntity`(userId,language,country,agrType,signTime,isSyn,isAgree,branchId) VALUES ('"
          + "default', 'zh_Hans_CN','CN',10179,"
          + signTime
          + ",1,1"
          + ",0)");
      db.execSQL(builder.toString());
    }
  }
}
