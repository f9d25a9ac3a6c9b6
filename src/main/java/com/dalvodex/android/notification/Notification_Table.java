/*
 * Maps Notification objects to and from the SQLite table `Notifications` for the DBFlow ORM,
 * supplying column properties, SQL text and the code that fills each statement's placeholders. The
 * insert, compiled-insert, update and delete paths each bind values in the exact column order of
 * their matching query string. Changing a column therefore means changing the constants, the query
 * strings, the bind methods and loadFromCursor together. The two enum fields are stored as their
 * name() text and parsed back with valueOf on load, and a null senderName is written as "?".
 */
package com.dalvodex.android.notification;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Notification_Table extends ModelAdapter<Notification> {
  public static final Property<Long> id = new Property<>(Notification.class, "id");

  /**
   * Typed as String on the database side and Notification.Type on the model side, matching the
   * name()/valueOf conversion used in the bind and load methods.
   */
  public static final WrapperProperty<String, Notification.Type> type = new WrapperProperty<>(Notification.class, "type");

  public static final Property<String> sender = new Property<>(Notification.class, "sender");

  public static final Property<String> senderName = new Property<>(Notification.class, "senderName");

  public static final Property<Long> timestamp = new Property<>(Notification.class, "timestamp");

  public static final Property<String> text = new Property<>(Notification.class, "text");

  public static final WrapperProperty<String, Notification.ChatMessageType> chatType = new WrapperProperty<>(Notification.class, "chatType");

  public static final Property<Integer> amount = new Property<>(Notification.class, "amount");

  /**
   * Order matches the column order of getCompiledStatementQuery and getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, type, sender, senderName, timestamp, text, chatType, amount};

  public Notification_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Notification> getModelClass() {
    return Notification.class;
  }

  @Override
  public final String getTableName() {
    return "`Notifications`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`, and both reach the same case; any other
    // name, including a column of another table, throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`sender`": {
        return sender;
      }
      case "`senderName`": {
        return senderName;
      }
      case "`timestamp`": {
        return timestamp;
      }
      case "`text`": {
        return text;
      }
      case "`chatType`": {
        return chatType;
      }
      case "`amount`": {
        return amount;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Notification model, Number id) {
    // Receives the row id after an insert so the model carries the key SQLite assigned; the Number
    // is narrowed with longValue().
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(Notification model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike getInsertStatementQuery this includes id, giving eight placeholders that
    // bindToStatement fills.
    return "INSERT INTO `Notifications`(`id`,`type`,`sender`,`senderName`,`timestamp`,`text`,`chatType`,`amount`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      Notification model, int start) {
    // start shifts every index: with start 0, for the insert query without id, type binds at 1 and
    // amount at 7; bindToStatement passes 1, so they land at 2 to 8 behind id.
    statement.bindStringOrNull(1 + start, model.getType() != null ? model.getType().name() : null);
    statement.bindStringOrNull(2 + start, model.getSender());
    // A null senderName is stored as the literal "?" rather than SQL NULL, and loadFromCursor uses
    // the same "?" as its default, so this field never reads back as null.
    if (model.getSenderName() != null) {
      statement.bindString(3 + start, model.getSenderName());
    } else {
      statement.bindString(3 + start, "?");
    }
    statement.bindLong(4 + start, model.getTimestamp());
    statement.bindStringOrNull(5 + start, model.getText());
    statement.bindStringOrNull(6 + start, model.getChatType() != null ? model.getChatType().name() : null);
    statement.bindLong(7 + start, model.getAmount());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Notification model) {
    // Id takes slot 1 of the compiled insert, and start 1 then moves the other seven columns to
    // slots 2 through 8.
    statement.bindNumberOrNull(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      Notification model) {
    // The update query has nine placeholders: the eight SET columns in table order, then the id
    // again at 9 for the WHERE clause.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getType() != null ? model.getType().name() : null);
    statement.bindStringOrNull(3, model.getSender());
    if (model.getSenderName() != null) {
      statement.bindString(4, model.getSenderName());
    } else {
      statement.bindString(4, "?");
    }
    statement.bindLong(5, model.getTimestamp());
    statement.bindStringOrNull(6, model.getText());
    statement.bindStringOrNull(7, model.getChatType() != null ? model.getChatType().name() : null);
    statement.bindLong(8, model.getAmount());
    statement.bindNumberOrNull(9, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      Notification model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      Notification model) {
    // Keys are quoted column names; id is left out here and added only by bindToContentValues.
    values.put("`type`", model.getType() != null ? model.getType().name() : null);
    values.put("`sender`", model.getSender() != null ? model.getSender() : null);
    if (model.getSenderName() != null) {
      values.put("`senderName`", model.getSenderName());
    } else {
      values.put("`senderName`", "?");
    }
    values.put("`timestamp`", model.getTimestamp());
    values.put("`text`", model.getText() != null ? model.getText() : null);
    values.put("`chatType`", model.getChatType() != null ? model.getChatType().name() : null);
    values.put("`amount`", model.getAmount());
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      Notification model) {
    values.put("`id`", model.getId() != null ? model.getId() : null);
    bindToInsertValues(values, model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Notification model) {
    model.setId(cursor.getLongOrDefault("id"));
    int index_type = cursor.getColumnIndex("type");
    // A result of -1 means the cursor has no type column; that, a SQL NULL, or text naming no
    // constant (valueOf throws IllegalArgumentException) all leave type null instead of failing
    // the load.
    if (index_type != -1 && !cursor.isNull(index_type)) {
      try {
        model.setType(Notification.Type.valueOf(cursor.getString(index_type)));
      } catch (final IllegalArgumentException e) {
        model.setType(null);
      }
    } else {
      model.setType(null);
    }
    model.setSender(cursor.getStringOrDefault("sender"));
    // The "?" default mirrors what the bind methods write for a null name.
    model.setSenderName(cursor.getStringOrDefault("senderName", "?"));
    model.setTimestamp(cursor.getLongOrDefault("timestamp"));
    model.setText(cursor.getStringOrDefault("text"));
    int index_chatType = cursor.getColumnIndex("chatType");
    if (index_chatType != -1 && !cursor.isNull(index_chatType)) {
      try {
        model.setChatType(Notification.ChatMessageType.valueOf(cursor.getString(index_chatType)));
      } catch (final IllegalArgumentException e) {
        model.setChatType(null);
      }
    } else {
      model.setChatType(null);
    }
    // A missing or NULL amount reads as 0.
    model.setAmount(cursor.getIntOrDefault("amount", 0));
  }

  @Override
  public final boolean exists(Notification model, DatabaseWrapper wrapper) {
    // Returns false without querying when id is 0 or negative; for example, id 0 gives false,
    // while id 5 runs a count query for id = 5. A null id still reaches the query.
    return  ((model.getId() != null && model.getId() > 0) || model.getId() == null)
    && SQLite.selectCountOf()
    .from(Notification.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Notification model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary condition is the id alone, which is what exists counts against.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT on id is what updateAutoIncrement and getAutoIncrementingId work with.
    return "CREATE TABLE IF NOT EXISTS `Notifications`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `sender` TEXT, `senderName` TEXT, `timestamp` INTEGER, `text` TEXT, `chatType` TEXT, `amount` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Notifications` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Notifications` SET `id`=?,`type`=?,`sender`=?,`senderName`=?,`timestamp`=?,`text`=?,`chatType`=?,`amount`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite assigns it; pairs with bindToInsertStatement called with start 0.
    return "INSERT INTO `Notifications`(`type`,`sender`,`senderName`,`timestamp`,`text`,`chatType`,`amount`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final Notification newInstance() {
    return new Notification();
  }
}
