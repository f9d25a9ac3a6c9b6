/*
 * Holds one user's profile attributes and search criteria as a data object that Gson maps to and
 * from JSON, with a derived age computed from the first birthday field. Each `@Expose` field
 * carries a JSON value, and Gson skips the `transient` fields by default, so they exist only in
 * memory and must be filled in by callers through the Lombok-generated setters. Lombok `@Data`
 * supplies setters, `equals`, `hashCode` and `toString`, and it generates no getter where one is
 * written out below. The getters return the stored references directly, so callers share and can
 * mutate the same lists.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import lombok.Data;

import org.joda.time.DateTime;
import org.joda.time.Years;

/**
 * Because every getter is written by hand, Lombok adds only setters and the object methods here;
 * its `equals` and `hashCode` leave out `transient` fields, so two profiles that differ only in
 * resolved regions or preferences compare equal.
 */
@Data
public class Profile {

    /**
     * The fields ending in 1 and 2 come in pairs; of these, only `birthday1` is read by any logic
     * in this class, in `getAge`.
     */
    @Expose private Date birthday1;
    @Expose private Date birthday2;
    /**
     * Most attributes are boxed `Integer` codes rather than `int`, so a value the JSON leaves out
     * stays null instead of becoming 0, and callers must null-check before unboxing.
     */
    @Expose private Integer country;
    @Expose private List<String> eroticTypeImages;
    @Expose private Integer ethnicity1;
    @Expose private Integer ethnicity2;
    @Expose private Integer eyesColor1;
    @Expose private Integer eyesColor2;
    @Expose private Integer familyStatus1;
    @Expose private Integer familyStatus2;
    @Expose private Gender gender;
    @Expose private Integer hairColor1;
    @Expose private Integer hairColor2;
    @Expose private Integer hairLength1;
    @Expose private Integer hairLength2;
    @Expose private Boolean imageUploadSeen;
    /**
     * Nothing here checks that `searchAgeMin` is at most `searchAgeMax`, or likewise for the size
     * bounds; either may also be null.
     */
    @Expose private Integer searchAgeMax;
    @Expose private Integer searchAgeMin;
    /**
     * The search lists default to null, so an absent JSON array is distinct from an empty one.
     */
    @Expose private List<Integer> searchEthnicities;
    @Expose private List<Integer> searchEyesColors;
    @Expose private List<Integer> searchFamilyStatuses;
    @Expose private Gender searchGender;
    @Expose private List<Integer> searchHairColors;
    @Expose private List<Integer> searchHairLengths;
    @Expose private List<Integer> searchIntentions;
    @Expose private List<Integer> searchSexPreferences;
    @Expose private List<Integer> searchSexualities;
    @Expose private List<Integer> searchShapes;
    @Expose private Integer searchSizeMax;
    @Expose private Integer searchSizeMin;
    @Expose private List<Integer> searchSubRegions;
    @Expose private Integer sexuality1;
    @Expose private Integer sexuality2;
    @Expose private Integer shape1;
    @Expose private Integer shape2;
    @Expose private Integer size1;
    @Expose private Integer size2;
    @Expose private Integer subRegion;

    @Expose private Integer drinkingHabit;
    @Expose private Integer smokingHabit;
    @Expose private Integer bodyArt;
    @Expose private Integer education;
    @Expose private Integer profession;
    /**
     * This is the only list given a default, so after the no-arg constructor runs it holds an
     * empty list when the JSON omits the key, whereas `prouds` and the other lists stay null.
     */
    @Expose private List<Integer> wells = new ArrayList<>();
    @Expose private List<Integer> prouds;
    @Expose private String greeting;

    /**
     * Single-valued traits use the same `UserTrait` type as the list-valued preference and view
     * fields below.
     */
    @Expose private UserTrait income;
    @Expose private UserTrait religion;
    @Expose private UserTrait children;
    @Expose private UserTrait languages;
    @Expose private UserTrait job;

    @Expose private List<UserTrait> foodPreferences;
    @Expose private List<UserTrait> recreationPreferences;
    @Expose private List<UserTrait> leisurePreferences;
    @Expose private List<UserTrait> sportsPreferences;
    @Expose private List<UserTrait> readingPreferences;
    @Expose private List<UserTrait> musicPreferences;
    @Expose private List<UserTrait> filmsAndTvPreferences;

    @Expose private List<UserTrait> relationshipViews;
    @Expose private List<UserTrait> goalsViews;
    @Expose private List<UserTrait> lifestyleViews;

    /**
     * The search criteria here are single `UserTrait` objects, not lists of codes like the earlier
     * search fields.
     */
    @Expose private UserTrait searchEducations;
    @Expose private UserTrait searchDrinkingHabits;
    @Expose private UserTrait searchSmokingHabits;
    @Expose private UserTrait searchReligions;
    @Expose private UserTrait searchIncomes;
    @Expose private UserTrait searchLanguages;
    @Expose private UserTrait searchChildren;


    /**
     * These four fields are never assigned in this class; each stays null until a caller sets it,
     * and none of them survives a round trip through JSON.
     */
    private transient Subregion transientSubregion;
    private transient Region transientRegion;
    private transient List<SexPreferenceAttribute> transientSearchSexPreferences;
    private transient Set<Region> transientSearchRegions;

    /**
     * Gson calls this no-arg constructor when it deserializes, which is what lets the `wells`
     * initializer run; with an explicit constructor present, Lombok adds none of its own.
     */
    public Profile() {
    }

    public Date getBirthday1() {
        return birthday1;
    }

    public Date getBirthday2() {
        return birthday2;
    }

    public Integer getCountry() {
        return country;
    }

    public List<String> getEroticTypeImages() {
        return eroticTypeImages;
    }

    public Integer getEthnicity1() {
        return ethnicity1;
    }

    public Integer getEthnicity2() {
        return ethnicity2;
    }

    public Integer getEyesColor1() {
        return eyesColor1;
    }

    public Integer getEyesColor2() {
        return eyesColor2;
    }

    public Integer getFamilyStatus1() {
        return familyStatus1;
    }

    public Integer getFamilyStatus2() {
        return familyStatus2;
    }

    public Gender getGender() {
        return gender;
    }

    public Integer getHairColor1() {
        return hairColor1;
    }

    public Integer getHairColor2() {
        return hairColor2;
    }

    public Integer getHairLength1() {
        return hairLength1;
    }

    public Integer getHairLength2() {
        return hairLength2;
    }

    public Boolean getImageUploadSeen() {
        return imageUploadSeen;
    }

    public Integer getSearchAgeMax() {
        return searchAgeMax;
    }

    public Integer getSearchAgeMin() {
        return searchAgeMin;
    }

    public List<Integer> getSearchEthnicities() {
        return searchEthnicities;
    }

    public List<Integer> getSearchEyesColors() {
        return searchEyesColors;
    }

    public List<Integer> getSearchFamilyStatuses() {
        return searchFamilyStatuses;
    }

    public Gender getSearchGender() {
        return searchGender;
    }

    public List<Integer> getSearchHairColors() {
        return searchHairColors;
    }

    public List<Integer> getSearchHairLengths() {
        return searchHairLengths;
    }

    public List<Integer> getSearchIntentions() {
        return searchIntentions;
    }

    public List<Integer> getSearchSexPreferences() {
        return searchSexPreferences;
    }

    public List<Integer> getSearchSexualities() {
        return searchSexualities;
    }

    public List<Integer> getSearchShapes() {
        return searchShapes;
    }

    public Integer getSearchSizeMax() {
        return searchSizeMax;
    }

    public Integer getSearchSizeMin() {
        return searchSizeMin;
    }

    public List<Integer> getSearchSubRegions() {
        return searchSubRegions;
    }

    public Integer getSexuality1() {
        return sexuality1;
    }

    public Integer getSexuality2() {
        return sexuality2;
    }

    public Integer getShape1() {
        return shape1;
    }

    public Integer getShape2() {
        return shape2;
    }

    public Integer getSize1() {
        return size1;
    }

    public Integer getSize2() {
        return size2;
    }

    public Integer getSubRegion() {
        return subRegion;
    }

    public Integer getDrinkingHabit() {
        return drinkingHabit;
    }

    public Integer getSmokingHabit() {
        return smokingHabit;
    }

    public Integer getBodyArt() {
        return bodyArt;
    }

    public Integer getEducation() {
        return education;
    }

    public Integer getProfession() {
        return profession;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this profile directly.
     */
    public List<Integer> getWells() {
        return wells;
    }

    public List<Integer> getProuds() {
        return prouds;
    }

    public String getGreeting() {
        return greeting;
    }

    public UserTrait getIncome() {
        return income;
    }

    public UserTrait getReligion() {
        return religion;
    }

    public UserTrait getChildren() {
        return children;
    }

    public UserTrait getLanguages() {
        return languages;
    }

    public UserTrait getJob() {
        return job;
    }

    public List<UserTrait> getFoodPreferences() {
        return foodPreferences;
    }

    public List<UserTrait> getRecreationPreferences() {
        return recreationPreferences;
    }

    public List<UserTrait> getLeisurePreferences() {
        return leisurePreferences;
    }

    public List<UserTrait> getSportsPreferences() {
        return sportsPreferences;
    }

    public List<UserTrait> getReadingPreferences() {
        return readingPreferences;
    }

    public List<UserTrait> getMusicPreferences() {
        return musicPreferences;
    }

    public List<UserTrait> getFilmsAndTvPreferences() {
        return filmsAndTvPreferences;
    }

    public List<UserTrait> getRelationshipViews() {
        return relationshipViews;
    }

    public List<UserTrait> getGoalsViews() {
        return goalsViews;
    }

    public List<UserTrait> getLifestyleViews() {
        return lifestyleViews;
    }

    public UserTrait getSearchEducations() {
        return searchEducations;
    }

    public UserTrait getSearchDrinkingHabits() {
        return searchDrinkingHabits;
    }

    public UserTrait getSearchSmokingHabits() {
        return searchSmokingHabits;
    }

    public UserTrait getSearchReligions() {
        return searchReligions;
    }

    public UserTrait getSearchIncomes() {
        return searchIncomes;
    }

    public UserTrait getSearchLanguages() {
        return searchLanguages;
    }

    public UserTrait getSearchChildren() {
        return searchChildren;
    }

    /**
     * Returns null unless a caller has set it after deserialization, because the field is not read
     * from JSON.
     */
    public Subregion getTransientSubregion() {
        return transientSubregion;
    }

    public Region getTransientRegion() {
        return transientRegion;
    }

    public List<SexPreferenceAttribute> getTransientSearchSexPreferences() {
        return transientSearchSexPreferences;
    }

    public Set<Region> getTransientSearchRegions() {
        return transientSearchRegions;
    }

    /**
     * Counts whole years from `birthday1` to now in the default time zone, so someone one day
     * short of their 24th birthday gets 23. Joda treats a null instant as the current moment, so a
     * null `birthday1` yields 0 rather than an exception. A birthday in the future gives a
     * negative or zero result.
     */
    public int getAge() {
        return Years.yearsBetween(new DateTime(birthday1), DateTime.now()).getYears();
    }
}
