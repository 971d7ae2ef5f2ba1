/*
 * Mutable record of a person's name, uid, birth date, job index and sex, with public fields read
 * and written directly.
 */
package com.talvaZa.biorhythms.pojo;

public class Person {
	
	/*
	 *成员变量
	 */
	public String name;//名字
	public int sex;//性别
	public String uid;//UID
	public int year;//阳年
	public int month;//阳月
	public int day;//阳日
	public int jid;//职业
	public int _id;//ID
	
	public Person(){
	}
		
	/**
	 * Takes sex last, out of field order, and leaves _id at 0.
	 */
	public Person(String name,String uid,int year,int month,int day,int jid, int sex){
		this.year = year;
		this.month = month;
		this.day = day;
		this.jid = jid;
		this.name = name;
		this.sex = sex;
		this.uid = uid;
	}
	
}
