/*
 * Maps NewsDataBean objects to the newsMsg table, where each row holds content, a timestamp and an
 * unread count. The contact is stored only as its userId, in contact_userId, which is a foreign
 * key into dialogueContact. Writes take that id from the nested DialogueContact, and
 * loadFromCursor reloads the whole contact with a second query. The primary key spans
 * contact_userId, userId and userType, so delete, update, exists and getPrimaryConditionClause all
 * match on those three columns. The bind methods and the SQL strings must keep the same column
 * order.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NewsDataBean_Table extends ModelAdapter<NewsDataBean> {

/**
 * Primary Key
*/
public static final Property<String> contact_userId = new Property<String>(NewsDataBean.class, "contact_userId");

public static final Property<String> content = new Property<String>(NewsDataBean.class, "content");

public static final Property<Long> timestamp = new Property<Long>(NewsDataBean.class, "timestamp");

public static final Property<Integer> unread = new Property<Integer>(NewsDataBean.class, "unread");

/**
 * Primary Key
*/
public static final Property<Integer> userId = new Property<Integer>(NewsDataBean.class, "userId");

/**
 * Primary Key
*/
public static final Property<Integer> userType = new Property<Integer>(NewsDataBean.class, "userType");

/**
 * The order matches the INSERT column list and the bind slots.
 */
public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{contact_userId, content, timestamp, unread, userId, userType};


public NewsDataBean_Table(DatabaseDefinition databaseDefinition) {
super(databaseDefinition);
}

@Override
public final Class<NewsDataBean> getModelClass() {
        return NewsDataBean.class;
        }

@Override
public final NewsDataBean newInstance() {
        return new NewsDataBean();
        }

@Override
public final Property getProperty(String columnName) {
// Quoting first lets both bare and backticked names hit the cases below. Unknown names throw.
final String columnAlias = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnAlias) {
        case "`contact_userId`":{
        return contact_userId;
        }

case "`content`":{
        return content;
        }

case "`timestamp`":{
        return timestamp;
        }

case "`unread`":{
        return unread;
        }

case "`userId`":{
        return userId;
        }

case "`userType`":{
        return userType;
        }

        default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        }
        }

@Override
public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
        }

@Override
public final void bindToInsertValues(ContentValues contentValues, NewsDataBean model) {
        // Only the contact's userId is persisted. When there is no contact, NULL is written
        // instead of dereferencing null.
        if (model.getContact() != null) {
        contentValues.put("`contact_userId`", model.getContact().getUserId());
        } else {
        contentValues.putNull("`contact_userId`");
        }

contentValues.put("`content`", model.getContent());
contentValues.put("`timestamp`", model.getTimestamp());
contentValues.put("`unread`", model.getUnread());
contentValues.put("`userId`", model.getUserId());
contentValues.put("`userType`", model.getUserType());
        }

@Override
public final void bindToInsertStatement(DatabaseStatement statement, NewsDataBean model, int start) {
        // With start 0 the slots run 1 to 6 in the order of getCompiledStatementQuery. A null
        // contact binds NULL to the first slot.
        if (model.getContact() != null) {
        statement.bindStringOrNull(1 + start, model.getContact().getUserId());
        } else {
        statement.bindNull(1 + start);
        }

statement.bindStringOrNull(2 + start, model.getContent());
statement.bindLong(3 + start, model.getTimestamp());
statement.bindLong(4 + start, model.getUnread());
statement.bindLong(5 + start, model.getUserId());
statement.bindLong(6 + start, model.getUserType());
        }

@Override
public final void bindToUpdateStatement(DatabaseStatement statement, NewsDataBean model) {
        // Slots 1 to 6 fill the SET list, and slots 7 to 9 fill the WHERE clause with the same
        // three key values. The row is therefore matched by the composite key the model currently
        // holds.
        if (model.getContact() != null) {
        statement.bindStringOrNull(1, model.getContact().getUserId());
        } else {
        statement.bindNull(1);
        }

statement.bindStringOrNull(2, model.getContent());
statement.bindLong(3, model.getTimestamp());
statement.bindLong(4, model.getUnread());
statement.bindLong(5, model.getUserId());
statement.bindLong(6, model.getUserType());
        // The null check is repeated because the WHERE clause needs the contact id a second time.
        if (model.getContact() != null) {
        statement.bindStringOrNull(7, model.getContact().getUserId());
        } else {
        statement.bindNull(7);
        }
        statement.bindLong(8, model.getUserId());
statement.bindLong(9, model.getUserType());
        }

@Override
public final void bindToDeleteStatement(DatabaseStatement statement, NewsDataBean model) {
        // Binds contact_userId, userId and userType in the order used by getDeleteStatementQuery.
        if (model.getContact() != null) {
        statement.bindStringOrNull(1, model.getContact().getUserId());
        } else {
        statement.bindNull(1);
        }

        statement.bindLong(2, model.getUserId());
statement.bindLong(3, model.getUserType());
        }

@Override
public final String getCreationQuery() {
        // FlowManager supplies the contact table's name when this runs, so the foreign key follows
        // DialogueContact's table. NO ACTION means changing or deleting a contact does not cascade
        // into these rows.
        return "CREATE TABLE IF NOT EXISTS `newsMsg`(`contact_userId` TEXT, `content` TEXT, `timestamp` INTEGER, `unread` INTEGER, `userId` INTEGER, `userType` INTEGER, PRIMARY KEY(`contact_userId`, `userId`, `userType`), FOREIGN KEY(`contact_userId`) REFERENCES " + FlowManager.getTableName(DialogueContact.class) + "(`userId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
        }

@Override
public final void loadFromCursor(FlowCursor cursor, NewsDataBean model) {
// The column index is looked up first, so a cursor that lacks contact_userId, or holds NULL in it,
// yields a null contact.
final int contact_userIdColumnIndex = cursor.getColumnIndex("contact_userId");
        if (contact_userIdColumnIndex != -1 && !cursor.isNull(contact_userIdColumnIndex)) {
        // Runs one extra query per row to load the full DialogueContact. querySingle returns null
        // when no contact has that userId.
        model.setContact(
              SQLite.select()
              .from(DialogueContact.class)
              .where()
             .and(DialogueContact_Table.userId.eq(cursor.getString(contact_userIdColumnIndex)))
             .querySingle());
        } else {
        model.setContact(null);
        }

model.setContent(cursor.getStringOrDefault("content"));
model.setTimestamp(cursor.getLongOrDefault("timestamp"));
model.setUnread(cursor.getIntOrDefault("unread"));
model.setUserId(cursor.getIntOrDefault("userId"));
model.setUserType(cursor.getIntOrDefault("userType"));
        }

@Override
public final boolean exists(NewsDataBean model, DatabaseWrapper wrapper) {
        // Counts rows that match the three-column key built by getPrimaryConditionClause.
        return SQLite.selectCountOf()
        .from(NewsDataBean.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
        }

@Override
public final OperatorGroup getPrimaryConditionClause(NewsDataBean model) {
final OperatorGroup clause = OperatorGroup.clause();
        // A null contact still adds a contact_userId condition, so the clause always holds three
        // conditions joined by AND.
        if (model.getContact() != null) {
        clause.and(contact_userId.eq(model.getContact().getUserId()));
        } else {
        clause.and(contact_userId.eq((IConditional) null));
        }

clause.and(userId.eq(model.getUserId()));
clause.and(userType.eq(model.getUserType()));
        return clause;
        }

@Override
public final String getCompiledStatementQuery() {
        return "INSERT INTO `newsMsg`(`contact_userId`,`content`,`timestamp`,`unread`,`userId`,`userType`) VALUES (?,?,?,?,?,?)";
        }

@Override
public final String getDeleteStatementQuery() {
        return "DELETE FROM `newsMsg` WHERE `contact_userId`=? AND `userId`=? AND `userType`=?";
        }

@Override
public final String getTableName() {
        return "`newsMsg`";
        }

@Override
public final String getUpdateStatementQuery() {
        return "UPDATE `newsMsg` SET `contact_userId`=?,`content`=?,`timestamp`=?,`unread`=?,`userId`=?,`userType`=? WHERE `contact_userId`=? AND `userId`=? AND `userType`=?";
        }
        }
