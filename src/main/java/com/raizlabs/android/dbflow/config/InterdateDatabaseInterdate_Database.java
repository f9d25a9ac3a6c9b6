/*
 * Registers the Interdate database with DBFlow. The constructor adds the Notification and
 * OwnAccount table adapters plus one migration, and the overrides fix the database's name, version
 * and feature flags.
 */
package com.raizlabs.android.dbflow.config;

import com.dalvodex.android.db.InterdateDatabase;
import com.dalvodex.android.db.MigrationNotifications;
import com.dalvodex.android.model.profile.OwnAccount_Table;
import com.dalvodex.android.notification.Notification;
import com.dalvodex.android.notification.Notification_Table;

public final class InterdateDatabaseInterdate_Database extends DatabaseDefinition {
  public InterdateDatabaseInterdate_Database(DatabaseHolder holder) {
    addModelAdapter(new Notification_Table(this), holder);
    addModelAdapter(new OwnAccount_Table(this), holder);
    // The migration is keyed to version 3, which matches getDatabaseVersion, so it runs when an
    // older database is upgraded to that version.
    addMigration(3,new MigrationNotifications(Notification.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return InterdateDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    return 3;
  }

  @Override
  public final String getDatabaseName() {
    return "Interdate";
  }
}
