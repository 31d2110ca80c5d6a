/*
 * Maps DialogueBean objects to rows of the `dialogueMsg` SQLite table through DBFlow's
 * ModelAdapter. The static properties name each column for building queries. The bind methods copy
 * a bean's fields into ContentValues or prepared-statement slots, and loadFromCursor copies a row
 * back into a bean. Enum fields are stored as their name() text, booleans as 1 or 0, and the
 * sender and receiver contacts as their userId, which is turned back into DialogueContact rows on
 * load. msgId is an autoincrement key, so the insert paths leave it out for SQLite to assign, and
 * updateAutoIncrement writes it back to the bean. The placeholder positions in each bind method
 * must stay in step with the column order of the matching SQL string.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DialogueBean_Table extends ModelAdapter<DialogueBean> {
  /**
   * Primary Key
   */
  public static final Property<Long> msgId = new Property<Long>(DialogueBean.class, "msgId");

  public static final Property<String> msgServerId = new Property<String>(DialogueBean.class, "msgServerId");

  /**
   * Enum-backed column: Java code sees a MessageType, while the stored value is the constant's
   * name as TEXT.
   */
  public static final WrapperProperty<String, MessageType> type = new WrapperProperty<String, MessageType>(DialogueBean.class, "type");

  public static final WrapperProperty<String, MessageDirect> direct = new WrapperProperty<String, MessageDirect>(DialogueBean.class, "direct");

  public static final WrapperProperty<String, MessageStatus> status = new WrapperProperty<String, MessageStatus>(DialogueBean.class, "status");

  /**
   * Foreign Key
   */
  public static final Property<String> from_userId = new Property<String>(DialogueBean.class, "from_userId");

  /**
   * Foreign Key
   */
  public static final Property<String> to_userId = new Property<String>(DialogueBean.class, "to_userId");

  public static final Property<String> bodyStr = new Property<String>(DialogueBean.class, "bodyStr");

  public static final Property<Long> msgTime = new Property<Long>(DialogueBean.class, "msgTime");

  public static final Property<Boolean> isAcked = new Property<Boolean>(DialogueBean.class, "isAcked");

  public static final Property<Boolean> isDelivered = new Property<Boolean>(DialogueBean.class, "isDelivered");

  public static final WrapperProperty<String, DialogueType> dialogueType = new WrapperProperty<String, DialogueType>(DialogueBean.class, "dialogueType");

  public static final Property<String> localFileUri = new Property<String>(DialogueBean.class, "localFileUri");

  public static final Property<Boolean> isListened = new Property<Boolean>(DialogueBean.class, "isListened");

  /**
   * Columns appear in the same order as in the CREATE TABLE and the full INSERT statement.
   * getAllColumnProperties returns this same array, so every caller shares one instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{msgId, msgServerId, type, direct, status, from_userId, to_userId, bodyStr, msgTime, isAcked, isDelivered, dialogueType, localFileUri, isListened};

  public DialogueBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DialogueBean> getModelClass() {
    return DialogueBean.class;
  }

  @Override
  public final void updateAutoIncrement(DialogueBean model, Number id) {
    // Receives the row id assigned by an insert; longValue lets any Number type be accepted.
    model.setMsgId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(DialogueBean model) {
    return model.getMsgId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "msgId";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      DialogueBean dialoguebean) {
    // msgId is left out so SQLite picks the next autoincrement value; bindToContentValues adds it
    // when the key must be written too.
    contentValues.put("`msgServerId`", dialoguebean.getMsgServerId());
    // Enums are stored by name(), so renaming a constant strands existing rows, which
    // loadFromCursor then reads back as null; a null enum is stored as SQL NULL.
    contentValues.put("`type`", dialoguebean.getType() != null ? dialoguebean.getType().name() : null);
    contentValues.put("`direct`", dialoguebean.getDirect() != null ? dialoguebean.getDirect().name() : null);
    contentValues.put("`status`", dialoguebean.getStatus() != null ? dialoguebean.getStatus().name() : null);

    // Only the contact's userId is stored, matching the foreign key to DialogueContact; a missing
    // contact becomes NULL instead of dereferencing null.
    if (dialoguebean.getFrom() != null) {
      contentValues.put("`from_userId`", dialoguebean.getFrom().getUserId());
    } else {
      contentValues.putNull( "`from_userId`");
    }

    if (dialoguebean.getTo() != null) {
      contentValues.put("`to_userId`", dialoguebean.getTo().getUserId());
    } else {
      contentValues.putNull( "`to_userId`");
    }

    contentValues.put("`bodyStr`", dialoguebean.getBodyStr());
    contentValues.put("`msgTime`", dialoguebean.getMsgTime());
    // Booleans become 1 or 0 to fit the INTEGER columns.
    contentValues.put("`isAcked`", dialoguebean.isAcked() ? 1 : 0);
    contentValues.put("`isDelivered`", dialoguebean.isDelivered() ? 1 : 0);
    contentValues.put("`dialogueType`", dialoguebean.getDialogueType() != null ? dialoguebean.getDialogueType().name() : null);
    contentValues.put("`localFileUri`", dialoguebean.getLocalFileUri());
    contentValues.put("`isListened`", dialoguebean.isListened() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      DialogueBean dialoguebean) {
    // Puts the key first, then reuses the insert binding for the other 13 columns.
    contentValues.put("`msgId`", dialoguebean.getMsgId());
    bindToInsertValues(contentValues, dialoguebean);
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement,
      DialogueBean dialoguebean) {
    // Slot 1 is msgId in getCompiledStatementQuery. Passing start 1 shifts every other column up
    // by one, so msgServerId lands at 1 + 1 = 2 and isListened at 13 + 1 = 14, matching its 14
    // placeholders.
    databaseStatement.bindLong(1, dialoguebean.getMsgId());
    bindToInsertStatement(databaseStatement, dialoguebean, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      DialogueBean dialoguebean, int start) {
    // Positions are offset by start: with start 0 they run from 1 to 13 and line up with the 13
    // placeholders of getInsertStatementQuery, which has no msgId.
    databaseStatement.bindStringOrNull(1 + start, dialoguebean.getMsgServerId());
    databaseStatement.bindStringOrNull(2 + start, dialoguebean.getType() != null ? dialoguebean.getType().name() : null);
    databaseStatement.bindStringOrNull(3 + start, dialoguebean.getDirect() != null ? dialoguebean.getDirect().name() : null);
    databaseStatement.bindStringOrNull(4 + start, dialoguebean.getStatus() != null ? dialoguebean.getStatus().name() : null);

    if (dialoguebean.getFrom() != null) {
      databaseStatement.bindStringOrNull(5 + start, dialoguebean.getFrom().getUserId());
    } else {
      databaseStatement.bindNull(5 + start);
    }

    if (dialoguebean.getTo() != null) {
      databaseStatement.bindStringOrNull(6 + start, dialoguebean.getTo().getUserId());
    } else {
      databaseStatement.bindNull(6 + start);
    }

    databaseStatement.bindStringOrNull(7 + start, dialoguebean.getBodyStr());
    databaseStatement.bindLong(8 + start, dialoguebean.getMsgTime());
    databaseStatement.bindLong(9 + start, dialoguebean.isAcked() ? 1 : 0);
    databaseStatement.bindLong(10 + start, dialoguebean.isDelivered() ? 1 : 0);
    databaseStatement.bindStringOrNull(11 + start, dialoguebean.getDialogueType() != null ? dialoguebean.getDialogueType().name() : null);
    databaseStatement.bindStringOrNull(12 + start, dialoguebean.getLocalFileUri());
    databaseStatement.bindLong(13 + start, dialoguebean.isListened() ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      DialogueBean dialoguebean) {
    // Slots 1 to 14 fill the SET list in table column order; slot 15 is the WHERE key.
    databaseStatement.bindLong(1, dialoguebean.getMsgId());
    databaseStatement.bindStringOrNull(2, dialoguebean.getMsgServerId());
    databaseStatement.bindStringOrNull(3, dialoguebean.getType() != null ? dialoguebean.getType().name() : null);
    databaseStatement.bindStringOrNull(4, dialoguebean.getDirect() != null ? dialoguebean.getDirect().name() : null);
    databaseStatement.bindStringOrNull(5, dialoguebean.getStatus() != null ? dialoguebean.getStatus().name() : null);

    if (dialoguebean.getFrom() != null) {
      databaseStatement.bindStringOrNull(6, dialoguebean.getFrom().getUserId());
    } else {
      databaseStatement.bindNull(6);
    }

    if (dialoguebean.getTo() != null) {
      databaseStatement.bindStringOrNull(7, dialoguebean.getTo().getUserId());
    } else {
      databaseStatement.bindNull(7);
    }

    databaseStatement.bindStringOrNull(8, dialoguebean.getBodyStr());
    databaseStatement.bindLong(9, dialoguebean.getMsgTime());
    databaseStatement.bindLong(10, dialoguebean.isAcked() ? 1 : 0);
    databaseStatement.bindLong(11, dialoguebean.isDelivered() ? 1 : 0);
    databaseStatement.bindStringOrNull(12, dialoguebean.getDialogueType() != null ? dialoguebean.getDialogueType().name() : null);
    databaseStatement.bindStringOrNull(13, dialoguebean.getLocalFileUri());
    databaseStatement.bindLong(14, dialoguebean.isListened() ? 1 : 0);
    // The WHERE key comes from the same bean as the SET value in slot 1. An update therefore
    // rewrites msgId with its current value and only touches the row with that id.
    databaseStatement.bindLong(15, dialoguebean.getMsgId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      DialogueBean dialoguebean) {
    // Deletion matches on msgId alone, the single placeholder in getDeleteStatementQuery.
    databaseStatement.bindLong(1, dialoguebean.getMsgId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DialogueBean dialoguebean) {
    dialoguebean.setMsgId(cursor.getLongOrDefault("msgId"));
    dialoguebean.setMsgServerId(cursor.getStringOrDefault("msgServerId"));

    // Each enum column is looked up by name. A missing column or a NULL value gives null, and a
    // stored name that is not a constant of the enum is caught and also gives null, so one bad
    // value does not fail the whole load.
    int index_type = cursor.getColumnIndex("type");
    if (index_type != -1 && !cursor.isNull(index_type)) {
      try {
        dialoguebean.setType(MessageType.valueOf(cursor.getString(index_type)));
      } catch (IllegalArgumentException i) {
        dialoguebean.setType(null);
      }
    } else {
      dialoguebean.setType(null);
    }

    int index_direct = cursor.getColumnIndex("direct");
    if (index_direct != -1 && !cursor.isNull(index_direct)) {
      try {
        dialoguebean.setDirect(MessageDirect.valueOf(cursor.getString(index_direct)));
      } catch (IllegalArgumentException i) {
        dialoguebean.setDirect(null);
      }
    } else {
      dialoguebean.setDirect(null);
    }

    int index_status = cursor.getColumnIndex("status");
    if (index_status != -1 && !cursor.isNull(index_status)) {
      try {
        dialoguebean.setStatus(MessageStatus.valueOf(cursor.getString(index_status)));
      } catch (IllegalArgumentException i) {
        dialoguebean.setStatus(null);
      }
    } else {
      dialoguebean.setStatus(null);
    }

    // Contacts are not joined. Each non-null userId runs its own select on DialogueContact, so
    // loading a list of messages costs up to two extra queries per row, and a userId with no
    // matching contact row leaves the sender null.
    int index_from_userId = cursor.getColumnIndex("from_userId");
    if (index_from_userId != -1 && !cursor.isNull(index_from_userId)) {
      dialoguebean.setFrom(SQLite.select().from(DialogueContact.class).where()
          .and(DialogueContact_Table.userId.eq(cursor.getString(index_from_userId)))
          .querySingle());
    } else {
      dialoguebean.setFrom(null);
    }

    int index_to_userId = cursor.getColumnIndex("to_userId");
    if (index_to_userId != -1 && !cursor.isNull(index_to_userId)) {
      dialoguebean.setTo(SQLite.select().from(DialogueContact.class).where()
          .and(DialogueContact_Table.userId.eq(cursor.getString(index_to_userId)))
          .querySingle());
    } else {
      dialoguebean.setTo(null);
    }

    dialoguebean.setBodyStr(cursor.getStringOrDefault("bodyStr"));
    dialoguebean.setMsgTime(cursor.getLongOrDefault("msgTime"));

    // A missing or NULL flag column falls back to false instead of throwing.
    int index_isAcked = cursor.getColumnIndex("isAcked");
    if (index_isAcked != -1 && !cursor.isNull(index_isAcked)) {
      dialoguebean.setAcked(cursor.getBoolean(index_isAcked));
    } else {
      dialoguebean.setAcked(false);
    }

    int index_isDelivered = cursor.getColumnIndex("isDelivered");
    if (index_isDelivered != -1 && !cursor.isNull(index_isDelivered)) {
      dialoguebean.setDelivered(cursor.getBoolean(index_isDelivered));
    } else {
      dialoguebean.setDelivered(false);
    }

    int index_dialogueType = cursor.getColumnIndex("dialogueType");
    if (index_dialogueType != -1 && !cursor.isNull(index_dialogueType)) {
      try {
        dialoguebean.setDialogueType(DialogueType.valueOf(cursor.getString(index_dialogueType)));
      } catch (IllegalArgumentException i) {
        dialoguebean.setDialogueType(null);
      }
    } else {
      dialoguebean.setDialogueType(null);
    }

    dialoguebean.setLocalFileUri(cursor.getStringOrDefault("localFileUri"));

    int index_isListened = cursor.getColumnIndex("isListened");
    if (index_isListened != -1 && !cursor.isNull(index_isListened)) {
      dialoguebean.setListened(cursor.getBoolean(index_isListened));
    } else {
      dialoguebean.setListened(false);
    }
  }

  @Override
  public final boolean exists(DialogueBean dialoguebean,
      DatabaseWrapper databaseWrapper) {
    // A msgId of 0 or less counts as never saved and returns false without touching the database;
    // otherwise a count query on the primary-key clause decides.
    return dialoguebean.getMsgId() > 0 && SQLite.selectCountOf()
        .from(DialogueBean.class).where(getPrimaryConditionClause(dialoguebean)).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DialogueBean dialoguebean) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is msgId alone, so the clause is the single condition msgId = value.
    clause.and(msgId.eq(dialoguebean.getMsgId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full insert that includes msgId, bound by bindToStatement with the key in slot 1.
    return "INSERT INTO `dialogueMsg`(`msgId`,`msgServerId`,`type`,`direct`,`status`,`from_userId`,`to_userId`,`bodyStr`,`msgTime`,`isAcked`,`isDelivered`,`dialogueType`,`localFileUri`,`isListened`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Insert without msgId so SQLite assigns the autoincrement key; bound by
    // bindToInsertStatement.
    return "INSERT INTO `dialogueMsg`(`msgServerId`,`type`,`direct`,`status`,`from_userId`,`to_userId`,`bodyStr`,`msgTime`,`isAcked`,`isDelivered`,`dialogueType`,`localFileUri`,`isListened`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `dialogueMsg` SET `msgId`=?,`msgServerId`=?,`type`=?,`direct`=?,`status`=?,`from_userId`=?,`to_userId`=?,`bodyStr`=?,`msgTime`=?,`isAcked`=?,`isDelivered`=?,`dialogueType`=?,`localFileUri`=?,`isListened`=? WHERE `msgId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `dialogueMsg` WHERE `msgId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Both foreign keys point at DialogueContact's userId. The contact table name is looked up
    // through FlowManager at runtime rather than written into the string, and NO ACTION means
    // contact changes are not cascaded to message rows.
    return "CREATE TABLE IF NOT EXISTS `dialogueMsg`(`msgId` INTEGER PRIMARY KEY AUTOINCREMENT, `msgServerId` TEXT, `type` TEXT, `direct` TEXT, `status` TEXT, `from_userId` TEXT, `to_userId` TEXT, `bodyStr` TEXT, `msgTime` INTEGER, `isAcked` INTEGER, `isDelivered` INTEGER, `dialogueType` TEXT, `localFileUri` TEXT, `isListened` INTEGER, FOREIGN KEY(`from_userId`) REFERENCES " + FlowManager.getTableName(DialogueContact.class) + "(`userId`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`to_userId`) REFERENCES " + FlowManager.getTableName(DialogueContact.class) + "(`userId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final String getTableName() {
    return "`dialogueMsg`";
  }

  @Override
  public final ModelSaver<DialogueBean> createSingleModelSaver() {
    // Chosen because msgId is an autoincrement key, which is reported back to the bean through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<DialogueBean>();
  }

  @Override
  public final DialogueBean newInstance() {
    return new DialogueBean();
  }

  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both msgId and `msgId` reach the same case;
    // matching is case-sensitive.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`msgId`":{
        return msgId;
      }
      case "`msgServerId`":{
        return msgServerId;
      }
      case "`type`":{
        return type;
      }
      case "`direct`":{
        return direct;
      }
      case "`status`":{
        return status;
      }
      case "`from_userId`":{
        return from_userId;
      }
      case "`to_userId`":{
        return to_userId;
      }
      case "`bodyStr`":{
        return bodyStr;
      }
      case "`msgTime`":{
        return msgTime;
      }
      case "`isAcked`":{
        return isAcked;
      }
      case "`isDelivered`":{
        return isDelivered;
      }
      case "`dialogueType`":{
        return dialogueType;
      }
      case "`localFileUri`":{
        return localFileUri;
      }
      case "`isListened`":{
        return isListened;
      }
      default:{
        // Any other name, including a column from a different table, throws here instead of
        // returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
