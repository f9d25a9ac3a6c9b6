/*
 * Wraps a single Boolean value with value equality, hashing and printing.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

public class BooleanResponse {

	/**
	 * Boxed, so a payload without the field leaves it null, a third state besides true and false.
	 */
	@Expose
	private Boolean value;

	protected boolean canEqual(final Object other) {
		return other instanceof com.dalvodex.android.model.BooleanResponse;
	}

	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof com.dalvodex.android.model.BooleanResponse))
			return false;
		final com.dalvodex.android.model.BooleanResponse other = (com.dalvodex.android.model.BooleanResponse) o;
		if (!other.canEqual((Object) this))
			return false;
		final Object this$value = this.getValue();
		final Object other$value = other.getValue();
		if (this$value == null ? other$value != null : !this$value
				.equals(other$value))
			return false;
		return true;
	}

	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $value = this.getValue();
		// Uses Boolean.hashCode: null gives 59+43=102, true gives 59+1231=1290 and false gives
		// 59+1237=1296.
		result = result * PRIME + ($value == null ? 43 : $value.hashCode());
		return result;
	}

	public String toString() {
		return "BooleanResponse(value=" + this.getValue() + ")";
	}

	public void setValue(final Boolean value) {
		this.value = value;
	}

	public BooleanResponse() {
	}

	/**
	 * Unboxing a null result into a boolean throws NullPointerException, so callers need to check
	 * it first.
	 */
	public Boolean getValue() {
		return this.value;
	}
}
