/*
 * Maps the OwnAccount model onto one SQLite table, `OwnAccount`, for the DBFlow library. Static
 * Property objects name each column so queries can be built against them. The adapter instance
 * binds model fields into insert, update and delete statements or ContentValues, and reads them
 * back from a cursor. Four converter instances turn Profile, List, EroticGallery and
 * LocalizedProfile values into TEXT and back. The column order is shared by ALL_COLUMN_PROPERTIES,
 * the insert, update and creation queries and every bind method, so a column added or moved in one
 * place must be changed in all of them.
 */
package com.dalvodex.android.model.profile;

import android.content.ContentValues;

import com.dalvodex.android.db.converters.EroticGalleryConverter;
import com.dalvodex.android.db.converters.LocalizedProfileConverter;
import com.dalvodex.android.db.converters.ProfileConverter;
import com.dalvodex.android.db.converters.StringListConverter;
import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;

/**
 * The converted properties below cast FlowManager.getInstanceAdapter(OwnAccount.class) to this
 * class, so the adapter registered for OwnAccount must be an OwnAccount_Table or those lookups
 * throw ClassCastException.
 */
public final class OwnAccount_Table extends ModelAdapter<OwnAccount> {


  /**
   * Each Property names one column exactly as spelled in getCreationQuery. Queries built from
   * these reach the `OwnAccount` table.
   */
  public static final Property<String> email = new Property<String>(OwnAccount.class, "email");

  public static final Property<Boolean> ppm = new Property<Boolean>(OwnAccount.class, "ppm");

  public static final Property<Boolean> fpm = new Property<Boolean>(OwnAccount.class, "fpm");

  /**
   * Stored as an INTEGER column and bound with bindLong, unlike the Boolean properties, which are
   * stored as 1 or 0.
   */
  public static final Property<Long> registered = new Property<Long>(OwnAccount.class, "registered");

  public static final Property<Boolean> stayOnPP3 = new Property<Boolean>(OwnAccount.class, "stayOnPP3");

  public static final Property<Boolean> confirmed = new Property<Boolean>(OwnAccount.class, "confirmed");

  public static final Property<String> profilePhotoPlaceholderUrl = new Property<String>(OwnAccount.class, "profilePhotoPlaceholderUrl");

  public static final Property<Boolean> hasUploadedImage = new Property<Boolean>(OwnAccount.class, "hasUploadedImage");

  public static final Property<Boolean> hasEmailNotificationAllowed = new Property<Boolean>(OwnAccount.class, "hasEmailNotificationAllowed");

  public static final Property<Boolean> mobActive = new Property<Boolean>(OwnAccount.class, "mobActive");

  public static final Property<String> branch = new Property<String>(OwnAccount.class, "branch");

  public static final Property<String> id = new Property<String>(OwnAccount.class, "id");

  public static final Property<String> userContactId = new Property<String>(OwnAccount.class, "userContactId");

  /**
   * Stores status as the enum constant's name() string, and loadFromCursor reads it back with
   * UserStatus.valueOf, so renaming a constant orphans rows saved under the old name.
   */
  public static final WrapperProperty<String, UserStatus> status = new WrapperProperty<String, UserStatus>(OwnAccount.class, "status");

  /**
   * The property is static but its converter is an instance field, so the getter fetches the
   * registered adapter through FlowManager at use time and returns that adapter's
   * ProfileConverter.
   */
  public static final TypeConvertedProperty<String, Profile> profile = new TypeConvertedProperty<String, Profile>(
      OwnAccount.class, "profile", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // The cast depends on the adapter registered for modelClass being this class.
          OwnAccount_Table adapter = (OwnAccount_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.typeConverterProfileConverter;
        }
      });

  public static final Property<String> profilePhotoUrl = new Property<String>(OwnAccount.class, "profilePhotoUrl");

  /**
   * The raw List type matches StringListConverter, which turns the whole list into a single TEXT
   * value.
   */
  public static final TypeConvertedProperty<String, List> galleryPhotoUrls = new TypeConvertedProperty<String, List>(
      OwnAccount.class, "galleryPhotoUrls", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          OwnAccount_Table adapter = (OwnAccount_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.typeConverterStringListConverter;
        }
      });

  /**
   * Resolves the EroticGalleryConverter the same way the profile property does, through the
   * registered adapter instance.
   */
  public static final TypeConvertedProperty<String, EroticGallery> eroticGallery = new TypeConvertedProperty<String, EroticGallery>(
      OwnAccount.class, "eroticGallery", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          OwnAccount_Table adapter = (OwnAccount_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.typeConverterEroticGalleryConverter;
        }
      });

  public static final Property<String> contactName = new Property<String>(OwnAccount.class, "contactName");

  public static final Property<Boolean> hasApprovedImage = new Property<Boolean>(OwnAccount.class, "hasApprovedImage");

  public static final Property<Boolean> isGlobalPermisionGranted = new Property<Boolean>(OwnAccount.class, "isGlobalPermisionGranted");

  /**
   * Resolves the LocalizedProfileConverter the same way as the other converted properties, through
   * the registered adapter instance.
   */
  public static final TypeConvertedProperty<String, LocalizedProfile> localizedProfile = new TypeConvertedProperty<String, LocalizedProfile>(
      OwnAccount.class, "localizedProfile", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          OwnAccount_Table adapter = (OwnAccount_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.typeConverterLocalizedProfileConverter;
        }
      });

  /**
   * Holds 22 entries in the same order as the insert query's column list, email first and
   * localizedProfile last.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {email,ppm,fpm,registered,stayOnPP3,confirmed,profilePhotoPlaceholderUrl,hasUploadedImage,hasEmailNotificationAllowed,mobActive,branch,id,userContactId,status,profile,profilePhotoUrl,galleryPhotoUrls,eroticGallery,contactName,hasApprovedImage,isGlobalPermisionGranted,localizedProfile};

  /**
   * Each adapter instance owns one of each converter, and both the bind methods and loadFromCursor
   * use these instances.
   */
  private final StringListConverter typeConverterStringListConverter = new StringListConverter();

  private final EroticGalleryConverter typeConverterEroticGalleryConverter = new EroticGalleryConverter();

  private final ProfileConverter typeConverterProfileConverter = new ProfileConverter();

  private final LocalizedProfileConverter typeConverterLocalizedProfileConverter = new LocalizedProfileConverter();

  public OwnAccount_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OwnAccount> getModelClass() {
    return OwnAccount.class;
  }

  @Override
  public final OwnAccount newInstance() {
    return new OwnAccount();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Pairs with the "UPDATE OR REPLACE" in getUpdateStatementQuery: if an update would give a row
    // an id that another row already has, that other row is removed instead of the update failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks only when they are missing, so both "email" and "`email`" reach
    // the "`email`" case. The match is case-sensitive, so "Email" falls to the default.
    final String nameKey = QueryBuilder.quoteIfNeeded(name);
    switch(nameKey) {
      case "`email`": {
        return email;
      }
      case "`ppm`": {
        return ppm;
      }
      case "`fpm`": {
        return fpm;
      }
      case "`registered`": {
        return registered;
      }
      case "`stayOnPP3`": {
        return stayOnPP3;
      }
      case "`confirmed`": {
        return confirmed;
      }
      case "`profilePhotoPlaceholderUrl`": {
        return profilePhotoPlaceholderUrl;
      }
      case "`hasUploadedImage`": {
        return hasUploadedImage;
      }
      case "`hasEmailNotificationAllowed`": {
        return hasEmailNotificationAllowed;
      }
      case "`mobActive`": {
        return mobActive;
      }
      case "`branch`": {
        return branch;
      }
      case "`id`": {
        return id;
      }
      case "`userContactId`": {
        return userContactId;
      }
      case "`status`": {
        return status;
      }
      case "`profile`": {
        return profile;
      }
      case "`profilePhotoUrl`": {
        return profilePhotoUrl;
      }
      case "`galleryPhotoUrls`": {
        return galleryPhotoUrls;
      }
      case "`eroticGallery`": {
        return eroticGallery;
      }
      case "`contactName`": {
        return contactName;
      }
      case "`hasApprovedImage`": {
        return hasApprovedImage;
      }
      case "`isGlobalPermisionGranted`": {
        return isGlobalPermisionGranted;
      }
      case "`localizedProfile`": {
        return localizedProfile;
      }
      default:
        // Any name that matches none of the 22 quoted column names ends up here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Booleans are written as 1 or 0. Nullable strings and converted values go in as null when the
   * model holds null, and a converter is called only for a non-null value.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, OwnAccount model) {
    values.put("`email`", model.getEmail() != null ? model.getEmail() : null);
    values.put("`ppm`", model.isPpm() ? 1 : 0);
    values.put("`fpm`", model.isFpm() ? 1 : 0);
    values.put("`registered`", model.getRegistered());
    values.put("`stayOnPP3`", model.isStayOnPP3() ? 1 : 0);
    values.put("`confirmed`", model.isConfirmed() ? 1 : 0);
    values.put("`profilePhotoPlaceholderUrl`", model.getProfilePhotoPlaceholderUrl() != null ? model.getProfilePhotoPlaceholderUrl() : null);
    values.put("`hasUploadedImage`", model.isHasUploadedImage() ? 1 : 0);
    values.put("`hasEmailNotificationAllowed`", model.isHasEmailNotificationAllowed() ? 1 : 0);
    values.put("`mobActive`", model.isMobActive() ? 1 : 0);
    values.put("`branch`", model.getBranch() != null ? model.getBranch() : null);
    values.put("`id`", model.getId() != null ? model.getId() : null);
    values.put("`userContactId`", model.getUserContactId() != null ? model.getUserContactId() : null);
    // Writes the enum as its name() string, which matches the WrapperProperty<String, UserStatus>
    // column type.
    final String refStatus = model.getStatus() != null ? model.getStatus().name() : null;
    values.put("`status`", refStatus != null ? refStatus : null);
    // Skips ProfileConverter when the profile is null, so a null profile always lands as SQL NULL.
    final String refProfile = model.getProfile() != null ? typeConverterProfileConverter.getDBValue(model.getProfile()) : null;
    values.put("`profile`", refProfile != null ? refProfile : null);
    values.put("`profilePhotoUrl`", model.getProfilePhotoUrl() != null ? model.getProfilePhotoUrl() : null);
    // Skips StringListConverter when the list is null, so a null list is stored as SQL NULL, which
    // is not the same as an empty list.
    final String refGalleryPhotoUrls = model.getGalleryPhotoUrls() != null ? typeConverterStringListConverter.getDBValue(model.getGalleryPhotoUrls()) : null;
    values.put("`galleryPhotoUrls`", refGalleryPhotoUrls != null ? refGalleryPhotoUrls : null);
    final String refEroticGallery = model.getEroticGallery() != null ? typeConverterEroticGalleryConverter.getDBValue(model.getEroticGallery()) : null;
    values.put("`eroticGallery`", refEroticGallery != null ? refEroticGallery : null);
    values.put("`contactName`", model.getContactName() != null ? model.getContactName() : null);
    values.put("`hasApprovedImage`", model.isHasApprovedImage() ? 1 : 0);
    values.put("`isGlobalPermisionGranted`", model.isGlobalPermisionGranted() ? 1 : 0);
    final String refLocalizedProfile = model.getLocalizedProfile() != null ? typeConverterLocalizedProfileConverter.getDBValue(model.getLocalizedProfile()) : null;
    values.put("`localizedProfile`", refLocalizedProfile != null ? refLocalizedProfile : null);
  }

  /**
   * Placeholders are numbered from 1 and shifted by start, so with start = 0 email binds to 1, id
   * to 12 and localizedProfile to 22. The order must match the column list in
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OwnAccount model, int start) {
    statement.bindStringOrNull(1 + start, model.getEmail() != null ? model.getEmail() : null);
    statement.bindLong(2 + start, model.isPpm() ? 1L : 0L);
    statement.bindLong(3 + start, model.isFpm() ? 1L : 0L);
    // registered is bound as a plain long with no null branch, unlike the string columns around
    // it.
    statement.bindLong(4 + start, model.getRegistered());
    statement.bindLong(5 + start, model.isStayOnPP3() ? 1L : 0L);
    statement.bindLong(6 + start, model.isConfirmed() ? 1L : 0L);
    statement.bindStringOrNull(7 + start, model.getProfilePhotoPlaceholderUrl() != null ? model.getProfilePhotoPlaceholderUrl() : null);
    statement.bindLong(8 + start, model.isHasUploadedImage() ? 1L : 0L);
    statement.bindLong(9 + start, model.isHasEmailNotificationAllowed() ? 1L : 0L);
    statement.bindLong(10 + start, model.isMobActive() ? 1L : 0L);
    statement.bindStringOrNull(11 + start, model.getBranch() != null ? model.getBranch() : null);
    statement.bindStringOrNull(12 + start, model.getId() != null ? model.getId() : null);
    statement.bindStringOrNull(13 + start, model.getUserContactId() != null ? model.getUserContactId() : null);
    // Writes the enum's name(), the same form bindToInsertValues uses, so rows match whichever
    // insert path wrote them.
    final String refStatus = model.getStatus() != null ? model.getStatus().name() : null;
    statement.bindStringOrNull(14 + start, refStatus != null ? refStatus : null);
    final String refProfile = model.getProfile() != null ? typeConverterProfileConverter.getDBValue(model.getProfile()) : null;
    statement.bindStringOrNull(15 + start, refProfile != null ? refProfile : null);
    statement.bindStringOrNull(16 + start, model.getProfilePhotoUrl() != null ? model.getProfilePhotoUrl() : null);
    final String refGalleryPhotoUrls = model.getGalleryPhotoUrls() != null ? typeConverterStringListConverter.getDBValue(model.getGalleryPhotoUrls()) : null;
    statement.bindStringOrNull(17 + start, refGalleryPhotoUrls != null ? refGalleryPhotoUrls : null);
    final String refEroticGallery = model.getEroticGallery() != null ? typeConverterEroticGalleryConverter.getDBValue(model.getEroticGallery()) : null;
    statement.bindStringOrNull(18 + start, refEroticGallery != null ? refEroticGallery : null);
    statement.bindStringOrNull(19 + start, model.getContactName() != null ? model.getContactName() : null);
    statement.bindLong(20 + start, model.isHasApprovedImage() ? 1L : 0L);
    statement.bindLong(21 + start, model.isGlobalPermisionGranted() ? 1L : 0L);
    final String refLocalizedProfile = model.getLocalizedProfile() != null ? typeConverterLocalizedProfileConverter.getDBValue(model.getLocalizedProfile()) : null;
    statement.bindStringOrNull(22 + start, refLocalizedProfile != null ? refLocalizedProfile : null);
  }

  /**
   * Binds the 22 SET values in insert order, then binds id again at position 23 for the WHERE
   * clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OwnAccount model) {
    statement.bindStringOrNull(1, model.getEmail() != null ? model.getEmail() : null);
    statement.bindLong(2, model.isPpm() ? 1L : 0L);
    statement.bindLong(3, model.isFpm() ? 1L : 0L);
    statement.bindLong(4, model.getRegistered());
    statement.bindLong(5, model.isStayOnPP3() ? 1L : 0L);
    statement.bindLong(6, model.isConfirmed() ? 1L : 0L);
    statement.bindStringOrNull(7, model.getProfilePhotoPlaceholderUrl() != null ? model.getProfilePhotoPlaceholderUrl() : null);
    statement.bindLong(8, model.isHasUploadedImage() ? 1L : 0L);
    statement.bindLong(9, model.isHasEmailNotificationAllowed() ? 1L : 0L);
    statement.bindLong(10, model.isMobActive() ? 1L : 0L);
    statement.bindStringOrNull(11, model.getBranch() != null ? model.getBranch() : null);
    statement.bindStringOrNull(12, model.getId() != null ? model.getId() : null);
    statement.bindStringOrNull(13, model.getUserContactId() != null ? model.getUserContactId() : null);
    final String refStatus = model.getStatus() != null ? model.getStatus().name() : null;
    statement.bindStringOrNull(14, refStatus != null ? refStatus : null);
    final String refProfile = model.getProfile() != null ? typeConverterProfileConverter.getDBValue(model.getProfile()) : null;
    statement.bindStringOrNull(15, refProfile != null ? refProfile : null);
    statement.bindStringOrNull(16, model.getProfilePhotoUrl() != null ? model.getProfilePhotoUrl() : null);
    final String refGalleryPhotoUrls = model.getGalleryPhotoUrls() != null ? typeConverterStringListConverter.getDBValue(model.getGalleryPhotoUrls()) : null;
    statement.bindStringOrNull(17, refGalleryPhotoUrls != null ? refGalleryPhotoUrls : null);
    final String refEroticGallery = model.getEroticGallery() != null ? typeConverterEroticGalleryConverter.getDBValue(model.getEroticGallery()) : null;
    statement.bindStringOrNull(18, refEroticGallery != null ? refEroticGallery : null);
    statement.bindStringOrNull(19, model.getContactName() != null ? model.getContactName() : null);
    statement.bindLong(20, model.isHasApprovedImage() ? 1L : 0L);
    statement.bindLong(21, model.isGlobalPermisionGranted() ? 1L : 0L);
    final String refLocalizedProfile = model.getLocalizedProfile() != null ? typeConverterLocalizedProfileConverter.getDBValue(model.getLocalizedProfile()) : null;
    statement.bindStringOrNull(22, refLocalizedProfile != null ? refLocalizedProfile : null);
    // The WHERE value comes from the model's current id, so changing a model's id and then
    // updating targets the row with the new id, not the row it was loaded from.
    statement.bindStringOrNull(23, model.getId() != null ? model.getId() : null);
  }

  /**
   * Fills the single placeholder in getDeleteStatementQuery, so rows are deleted by id alone.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OwnAccount model) {
    statement.bindStringOrNull(1, model.getId() != null ? model.getId() : null);
  }

  /**
   * Columns are looked up by name, not position, so a cursor with only some columns still loads. A
   * missing or NULL boolean becomes false, and a missing or NULL string becomes null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, OwnAccount model) {
    model.setEmail(cursor.getStringOrDefault("email", null));
    // getColumnIndex returns -1 when the cursor lacks the column, and that case is handled like
    // NULL.
    int ppmIndex = cursor.getColumnIndex("ppm");
    if(ppmIndex != -1 && !cursor.isNull(ppmIndex)) {
      model.setPpm(cursor.getBoolean(ppmIndex));
    } else {
      model.setPpm(false);
    }
    int fpmIndex = cursor.getColumnIndex("fpm");
    if(fpmIndex != -1 && !cursor.isNull(fpmIndex)) {
      model.setFpm(cursor.getBoolean(fpmIndex));
    } else {
      model.setFpm(false);
    }
    // Falls back to the cursor's default long when the column is missing or NULL.
    model.setRegistered(cursor.getLongOrDefault("registered"));
    int stayOnPP3Index = cursor.getColumnIndex("stayOnPP3");
    if(stayOnPP3Index != -1 && !cursor.isNull(stayOnPP3Index)) {
      model.setStayOnPP3(cursor.getBoolean(stayOnPP3Index));
    } else {
      model.setStayOnPP3(false);
    }
    int confirmedIndex = cursor.getColumnIndex("confirmed");
    if(confirmedIndex != -1 && !cursor.isNull(confirmedIndex)) {
      model.setConfirmed(cursor.getBoolean(confirmedIndex));
    } else {
      model.setConfirmed(false);
    }
    model.setProfilePhotoPlaceholderUrl(cursor.getStringOrDefault("profilePhotoPlaceholderUrl", null));
    int hasUploadedImageIndex = cursor.getColumnIndex("hasUploadedImage");
    if(hasUploadedImageIndex != -1 && !cursor.isNull(hasUploadedImageIndex)) {
      model.setHasUploadedImage(cursor.getBoolean(hasUploadedImageIndex));
    } else {
      model.setHasUploadedImage(false);
    }
    int hasEmailNotificationAllowedIndex = cursor.getColumnIndex("hasEmailNotificationAllowed");
    if(hasEmailNotificationAllowedIndex != -1 && !cursor.isNull(hasEmailNotificationAllowedIndex)) {
      model.setHasEmailNotificationAllowed(cursor.getBoolean(hasEmailNotificationAllowedIndex));
    } else {
      model.setHasEmailNotificationAllowed(false);
    }
    int mobActiveIndex = cursor.getColumnIndex("mobActive");
    if(mobActiveIndex != -1 && !cursor.isNull(mobActiveIndex)) {
      model.setMobActive(cursor.getBoolean(mobActiveIndex));
    } else {
      model.setMobActive(false);
    }
    model.setBranch(cursor.getStringOrDefault("branch", null));
    model.setId(cursor.getStringOrDefault("id", null));
    model.setUserContactId(cursor.getStringOrDefault("userContactId", null));
    // A stored name that no longer matches any UserStatus constant is caught and becomes null
    // instead of failing the whole load. For example, a row saved before a constant was renamed.
    int statusIndex = cursor.getColumnIndex("status");
    if(statusIndex != -1 && !cursor.isNull(statusIndex)) {
      try {
        model.setStatus(UserStatus.valueOf(cursor.getString(statusIndex)));
      } catch (IllegalArgumentException e) {
        model.setStatus(null);
      }
    } else {
      model.setStatus(null);
    }
    // The converter is called even for a missing or NULL column, with null as input, so the
    // converter decides what an absent profile becomes.
    int profileIndex = cursor.getColumnIndex("profile");
    if(profileIndex != -1 && !cursor.isNull(profileIndex)) {
      model.setProfile(typeConverterProfileConverter.getModelValue(cursor.getString(profileIndex)));
    } else {
      model.setProfile(typeConverterProfileConverter.getModelValue(null));
    }
    model.setProfilePhotoUrl(cursor.getStringOrDefault("profilePhotoUrl", null));
    // A NULL column is handed to StringListConverter as null, and whether that yields null or an
    // empty list is up to the converter.
    int galleryPhotoUrlsIndex = cursor.getColumnIndex("galleryPhotoUrls");
    if(galleryPhotoUrlsIndex != -1 && !cursor.isNull(galleryPhotoUrlsIndex)) {
      model.setGalleryPhotoUrls(typeConverterStringListConverter.getModelValue(cursor.getString(galleryPhotoUrlsIndex)));
    } else {
      model.setGalleryPhotoUrls(typeConverterStringListConverter.getModelValue(null));
    }
    // The converter is given null for a missing or NULL column, as with the profile column.
    int eroticGalleryIndex = cursor.getColumnIndex("eroticGallery");
    if(eroticGalleryIndex != -1 && !cursor.isNull(eroticGalleryIndex)) {
      model.setEroticGallery(typeConverterEroticGalleryConverter.getModelValue(cursor.getString(eroticGalleryIndex)));
    } else {
      model.setEroticGallery(typeConverterEroticGalleryConverter.getModelValue(null));
    }
    model.setContactName(cursor.getStringOrDefault("contactName", null));
    int hasApprovedImageIndex = cursor.getColumnIndex("hasApprovedImage");
    if(hasApprovedImageIndex != -1 && !cursor.isNull(hasApprovedImageIndex)) {
      model.setHasApprovedImage(cursor.getBoolean(hasApprovedImageIndex));
    } else {
      model.setHasApprovedImage(false);
    }
    int isGlobalPermisionGrantedIndex = cursor.getColumnIndex("isGlobalPermisionGranted");
    if(isGlobalPermisionGrantedIndex != -1 && !cursor.isNull(isGlobalPermisionGrantedIndex)) {
      // The setter drops the "is" prefix that the column name keeps.
      model.setGlobalPermisionGranted(cursor.getBoolean(isGlobalPermisionGrantedIndex));
    } else {
      model.setGlobalPermisionGranted(false);
    }
    // The converter is given null when the column is missing or NULL, as with the other converted
    // columns.
    int localizedProfileIndex = cursor.getColumnIndex("localizedProfile");
    if(localizedProfileIndex != -1 && !cursor.isNull(localizedProfileIndex)) {
      model.setLocalizedProfile(typeConverterLocalizedProfileConverter.getModelValue(cursor.getString(localizedProfileIndex)));
    } else {
      model.setLocalizedProfile(typeConverterLocalizedProfileConverter.getModelValue(null));
    }
  }

  /**
   * Counts rows matching getPrimaryConditionClause, so the model exists exactly when a row has the
   * same id. No other column is compared.
   */
  @Override
  public final boolean exists(OwnAccount model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(OwnAccount.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * The primary key is id alone, as declared by PRIMARY KEY(`id`) in getCreationQuery.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(OwnAccount model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId() != null ? model.getId() : null));
    return clause;
  }

  /**
   * Has 22 placeholders, which bindToInsertStatement fills from start + 1 through start + 22.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OwnAccount`(`email`,`ppm`,`fpm`,`registered`,`stayOnPP3`,`confirmed`,`profilePhotoPlaceholderUrl`,`hasUploadedImage`,`hasEmailNotificationAllowed`,`mobActive`,`branch`,`id`,`userContactId`,`status`,`profile`,`profilePhotoUrl`,`galleryPhotoUrls`,`eroticGallery`,`contactName`,`hasApprovedImage`,`isGlobalPermisionGranted`,`localizedProfile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated calls harmless, but it also leaves an existing table with an
    // older column set unchanged. Booleans are INTEGER, and converted objects and status are TEXT.
    return "CREATE TABLE IF NOT EXISTS `OwnAccount`(`email` TEXT, `ppm` INTEGER, `fpm` INTEGER, `registered` INTEGER, `stayOnPP3` INTEGER, `confirmed` INTEGER, `profilePhotoPlaceholderUrl` TEXT, `hasUploadedImage` INTEGER, `hasEmailNotificationAllowed` INTEGER, `mobActive` INTEGER, `branch` TEXT, `id` TEXT, `userContactId` TEXT, `status` TEXT, `profile` TEXT, `profilePhotoUrl` TEXT, `galleryPhotoUrls` TEXT, `eroticGallery` TEXT, `contactName` TEXT, `hasApprovedImage` INTEGER, `isGlobalPermisionGranted` INTEGER, `localizedProfile` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single placeholder is filled by bindToDeleteStatement with the model's id.
    return "DELETE FROM `OwnAccount` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, matching how the table is named in every query string here.
    return "`OwnAccount`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The 22 SET placeholders follow insert order and the 23rd is the WHERE id. OR REPLACE applies
    // the conflict action from getUpdateOnConflictAction.
    return "UPDATE OR REPLACE `OwnAccount` SET `email`=?,`ppm`=?,`fpm`=?,`registered`=?,`stayOnPP3`=?,`confirmed`=?,`profilePhotoPlaceholderUrl`=?,`hasUploadedImage`=?,`hasEmailNotificationAllowed`=?,`mobActive`=?,`branch`=?,`id`=?,`userContactId`=?,`status`=?,`profile`=?,`profilePhotoUrl`=?,`galleryPhotoUrls`=?,`eroticGallery`=?,`contactName`=?,`hasApprovedImage`=?,`isGlobalPermisionGranted`=?,`localizedProfile`=? WHERE `id`=?";
  }
}
