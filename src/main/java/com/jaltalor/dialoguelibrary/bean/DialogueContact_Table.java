/*
 * Maps DialogueContact objects to and from the dialogueContact SQLite table through DBFlow's
 * ModelAdapter. Static Property fields name each column for building queries. getProperty resolves
 * a column name, quoted or not, back to one of those fields. The bind methods copy model getters
 * into insert ContentValues or statement slots, in the same column order as the SQL strings
 * returned below, and loadFromCursor does the reverse. userId is the only primary key, so update,
 * delete, exists and getPrimaryConditionClause all find a row by it alone.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DialogueContact_Table extends ModelAdapter<DialogueContact> {

/**
 * Primary Key
*/
public static final Property<String> userId = new Property<String>(DialogueContact.class, "userId");

public static final Property<Integer> id = new Property<Integer>(DialogueContact.class, "id");

public static final Property<String> nickName = new Property<String>(DialogueContact.class, "nickName");

public static final Property<String> picId = new Property<String>(DialogueContact.class, "picId");

public static final Property<Integer> contactType = new Property<Integer>(DialogueContact.class, "contactType");

public static final Property<Integer> officialResId = new Property<Integer>(DialogueContact.class, "officialResId");

public static final Property<String> shopName = new Property<String>(DialogueContact.class, "shopName");

/**
 * The order here matches the INSERT column list and the slot order of bindToInsertStatement.
 * NewsDataBean_Table also uses userId to look up the contact behind its foreign key.
 */
public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId, id, nickName, picId, contactType, officialResId, shopName};


public DialogueContact_Table(DatabaseDefinition databaseDefinition) {
super(databaseDefinition);
}

@Override
public final Class<DialogueContact> getModelClass() {
        return DialogueContact.class;
        }

@Override
public final DialogueContact newInstance() {
        return new DialogueContact();
        }

@Override
public final Property getProperty(String columnName) {
// quoteIfNeeded wraps a bare name in backticks, so "userId" and "`userId`" reach the same case.
// Any name that is not a column of this table falls through to the exception.
final String columnAlias = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnAlias) {
        case "`userId`":{
        return userId;
        }

case "`id`":{
        return id;
        }

case "`nickName`":{
        return nickName;
        }

case "`picId`":{
        return picId;
        }

case "`contactType`":{
        return contactType;
        }

case "`officialResId`":{
        return officialResId;
        }

case "`shopName`":{
        return shopName;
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
public final void bindToInsertValues(ContentValues contentValues, DialogueContact model) {
        // Keys are quoted to match the backticked column names in the creation query. A null
        // string from the model is stored as SQL NULL.
        contentValues.put("`userId`", model.getUserId());
contentValues.put("`id`", model.getId());
contentValues.put("`nickName`", model.getNickName());
contentValues.put("`picId`", model.getPicId());
contentValues.put("`contactType`", model.getContactType());
contentValues.put("`officialResId`", model.getOfficialResId());
contentValues.put("`shopName`", model.getShopName());
        }

@Override
public final void bindToInsertStatement(DatabaseStatement statement, DialogueContact model, int start) {
// Slots are offset by start so this binding can follow other bound arguments. With start 0, userId
// goes to slot 1 and shopName to slot 7, matching the seven placeholders of
// getCompiledStatementQuery.
statement.bindStringOrNull(1 + start, model.getUserId());
statement.bindLong(2 + start, model.getId());
statement.bindStringOrNull(3 + start, model.getNickName());
statement.bindStringOrNull(4 + start, model.getPicId());
statement.bindLong(5 + start, model.getContactType());
statement.bindLong(6 + start, model.getOfficialResId());
statement.bindStringOrNull(7 + start, model.getShopName());
        }

@Override
public final void bindToUpdateStatement(DatabaseStatement statement, DialogueContact model) {
// Slots 1 to 7 fill the SET list of getUpdateStatementQuery and slot 8 fills its WHERE clause.
// Because the same userId is bound to both, the row is matched and rewritten under the key it
// already has, so an update cannot move a row to a new userId.
statement.bindStringOrNull(1, model.getUserId());
statement.bindLong(2, model.getId());
statement.bindStringOrNull(3, model.getNickName());
statement.bindStringOrNull(4, model.getPicId());
statement.bindLong(5, model.getContactType());
statement.bindLong(6, model.getOfficialResId());
statement.bindStringOrNull(7, model.getShopName());
statement.bindStringOrNull(8, model.getUserId());
        }

@Override
public final void bindToDeleteStatement(DatabaseStatement statement, DialogueContact model) {
// Binds the single userId placeholder of getDeleteStatementQuery.
statement.bindStringOrNull(1, model.getUserId());
        }

@Override
public final void loadFromCursor(FlowCursor cursor, DialogueContact model) {
// Columns are read by name, so their order in the cursor does not matter. The OrDefault getters
// return a default value when a column is absent or NULL, instead of failing.
model.setUserId(cursor.getStringOrDefault("userId"));
model.setId(cursor.getIntOrDefault("id"));
model.setNickName(cursor.getStringOrDefault("nickName"));
model.setPicId(cursor.getStringOrDefault("picId"));
model.setContactType(cursor.getIntOrDefault("contactType"));
model.setOfficialResId(cursor.getIntOrDefault("officialResId"));
model.setShopName(cursor.getStringOrDefault("shopName"));
        }

@Override
public final boolean exists(DialogueContact model, DatabaseWrapper wrapper) {
        // Counts rows whose userId equals the model's. hasData tells whether that count found a
        // match, which callers can use to choose between update and insert.
        return SQLite.selectCountOf()
        .from(DialogueContact.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
        }

@Override
public final OperatorGroup getPrimaryConditionClause(DialogueContact model) {
final OperatorGroup clause = OperatorGroup.clause();
        clause.and(userId.eq(model.getUserId()));
        return clause;
        }

@Override
public final String getCompiledStatementQuery() {
        // The placeholder order must stay aligned with bindToInsertStatement, or values land in
        // the wrong columns.
        return "INSERT INTO `dialogueContact`(`userId`,`id`,`nickName`,`picId`,`contactType`,`officialResId`,`shopName`) VALUES (?,?,?,?,?,?,?)";
        }

@Override
public final String getCreationQuery() {
        // userId is a TEXT primary key. The other columns carry no constraints.
        return "CREATE TABLE IF NOT EXISTS `dialogueContact`(`userId` TEXT, `id` INTEGER, `nickName` TEXT, `picId` TEXT, `contactType` INTEGER, `officialResId` INTEGER, `shopName` TEXT, PRIMARY KEY(`userId`))";
        }

@Override
public final String getDeleteStatementQuery() {
        return "DELETE FROM `dialogueContact` WHERE `userId`=?";
        }

@Override
public final String getTableName() {
        return "`dialogueContact`";
        }

@Override
public final String getUpdateStatementQuery() {
        return "UPDATE `dialogueContact` SET `userId`=?,`id`=?,`nickName`=?,`picId`=?,`contactType`=?,`officialResId`=?,`shopName`=? WHERE `userId`=?";
        }
        }
