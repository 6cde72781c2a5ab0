package com.belnevia.solrifen.campus.activity.chooseSchool;

public class SortModel<T> {
	public String name;								// Name
	public String pinyin;							//拼音
	public String sortLetters;						// Show the initials
	public String id;                               //data id
	/**
	 * ChooseSchoolActivity sets this to 1 for every school row it builds.
	 */
	public int type;
	public T data;
	public School school;

}
