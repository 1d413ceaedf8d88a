/*
 * Stores small pieces of alarm app state as JSON text files under Baby37/alarmDate on external
 * storage, one file per kind of data. Each write method fills one or more AlarmEntity objects,
 * asks an entity for its serialized text and writes it through a new FileWriter, which replaces
 * the whole file. Each read method first asks the shared FileUtils whether the file exists. It
 * then parses the file one line at a time as a JSONObject, passes it to an AlarmEntity constructor
 * overload picked by its argument list, and copies fields into a preset default. A read therefore
 * returns its defaults until the matching write has run.
 */
package com.zalrazo.videoalarm.utils;

import android.os.Environment;

import com.zalrazo.videoalarm.entity.AlarmEntity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	//字符串文件定义
	String TEST_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/alarmjson.txt";
	
	/**
	 * Used by the read methods to check that a file exists before opening it; they pass the path
	 * without the external storage root in front.
	 */
	FileUtils fileUtils=new FileUtils();
	 /**
     * jsonAlarmTime 把提醒时间写入文本文件
     */
public void WriteJsonFile(long[]alarmTime,String[]alarmTextTime,boolean[]alarmBoolTime,int[]alarmhouts,int[]alarmminits){
	 // All five arrays are read at indexes 0 to alarmTime.length-1, so each must be at least as
	 // long as alarmTime; an empty alarmTime leaves an empty file behind.
	 AlarmEntity[] alarmEntitie=new AlarmEntity[alarmTime.length];
	
	try{
		
		// Opening the writer truncates the earlier alarm list before the new records are built, so
		// a failure after this point can leave the file empty.
		BufferedWriter bufWriter=new BufferedWriter(new FileWriter(TEST_JSON_FILE));
		String writeJsonLineString="";
		 for (int i = 0; i < alarmTime.length; i++) {
		 alarmEntitie[i]=new AlarmEntity();
		 
		 alarmEntitie[i].setAlarm_texttime(alarmTextTime[i]);
		 alarmEntitie[i].setAlarm_time(alarmTime[i]);
		 alarmEntitie[i].setAlarm_checktime(alarmBoolTime[i]);
		 alarmEntitie[i].setAlarm_hour(alarmhouts[i]);
		 alarmEntitie[i].setAlarm_minit(alarmminits[i]);
		 // Records are joined in index order into one string and written in a single call.
		 writeJsonLineString+=alarmEntitie[i].toString();
		
		}
		 bufWriter.write(writeJsonLineString);
		 // Closing flushes the buffer; an IOException anywhere above is only printed, and the
		 // caller is not told the write failed.
		 bufWriter.close();
	} catch (IOException e) {
        e.printStackTrace();
    }

}
	 /**
   *lastvoid 把最近通知的时间写入文本文件
   */

public void WriteJsonFile(String lastvoid){
	// Same file that readLastvoid reads back.
	String Last_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/lastVoidjson.txt";
	
	try {
		BufferedWriter bufWriter=new BufferedWriter(new FileWriter(Last_JSON_FILE));
		
		 AlarmEntity alarmEntitylastAlarmEntity=new AlarmEntity();
		
		 alarmEntitylastAlarmEntity.setLastVoide(lastvoid);
		 String writeJsonLineStringlast=alarmEntitylastAlarmEntity.toMyLastVoide();
		 
		 bufWriter.write(writeJsonLineStringlast);
		 bufWriter.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
}
/**
 * 判断是否已经初始化上传和是否是第一次点击闹钟，
 */
public void WriteJsonFile(String inintString,String weeks){
	// Stores two strings together, inintString and weeks, which readInint returns at indexes 0 and
	// 1.
	String Init_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/inintStringjson.txt";
	
	try {
		BufferedWriter bufWriter=new BufferedWriter(new FileWriter(Init_JSON_FILE));
		
		 AlarmEntity alarmEntitylastAlarmEntity=new AlarmEntity();
		
		 alarmEntitylastAlarmEntity.setInintString(inintString);
		 alarmEntitylastAlarmEntity.setWeeks(weeks);
		 String writeJsonLineStringinint=alarmEntitylastAlarmEntity.toMyInint();
		 
		 bufWriter.write(writeJsonLineStringinint);
		 bufWriter.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

public String[] readInint(){
	String Init_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/inintStringjson.txt";
// Returned unchanged when the file is absent or no line parses: index 0 holds the inintString
// value and index 1 the weeks value.
String[]intint={"",""};
	
	   	if (fileUtils.isFileExist("Baby37/alarmDate/inintStringjson.txt"))//如果文件存在
	   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(Init_JSON_FILE));
	 		String line="";
	 		
	 		// Each line is parsed and overwrites both slots, so if there are several lines the
	 		// last one wins. A line that is not valid JSON throws a JSONException, which ends the
	 		// loop but keeps what earlier lines set.
	 		while((line=bufReader.readLine())!=null){
	 			JSONObject json=new JSONObject(line);
	 			AlarmEntity ininAlarmEntity=new AlarmEntity(json,"asdafsdaf");
	 			intint[0]=ininAlarmEntity.getInintString();
	 			intint[1]=ininAlarmEntity.getWeeks();
	 			
	 		}

	 		bufReader.close();	 			
	 	} catch (FileNotFoundException e) {
	 		e.printStackTrace();
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 	} catch (JSONException e) {
	 		e.printStackTrace();
	 	}
	 	}

	return intint;
	
}
/**
 * 判断是否支付钱
 */
public String[] readIsPayMoeny(){
	String isPayMoeny_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/isPayMoenyStringjson.dat";
	// Index 0 gets the mobile value and index 1 the payment flag, in the same order as the
	// arguments of WriteIspayJsonFile; both stay empty strings if the file is missing.
	String[]isPay={"",""};
	
	   	if (fileUtils.isFileExist("Baby37/alarmDate/isPayMoenyStringjson.dat"))//如果文件存在
	   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(isPayMoeny_JSON_FILE));
	 		String line="";
	 		
	 		while((line=bufReader.readLine())!=null){
	 			JSONObject json=new JSONObject(line);
	 			AlarmEntity isPayAlarmEntity=new AlarmEntity(json,"asdafsdaf","sdfasfa");
	 			isPay[0]=isPayAlarmEntity.getMobile();
	 			isPay[1]=isPayAlarmEntity.getIsPayMeony();
	 			
	 		}

	 		bufReader.close();	 			
	 	} catch (FileNotFoundException e) {
	 		e.printStackTrace();
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 	} catch (JSONException e) {
	 		e.printStackTrace();
	 	}
	 	}

	return isPay;
	
}
public void WriteIspayJsonFile(String moblie,String ispay){
	// Writes the .dat file that readIsPayMoeny reads, even though the variable is named like the
	// init file path.
	String Init_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/isPayMoenyStringjson.dat";
	
	try {
		BufferedWriter bufWriter=new BufferedWriter(new FileWriter(Init_JSON_FILE));
		
		 AlarmEntity alarmEntitylastAlarmEntity=new AlarmEntity();
		
		 alarmEntitylastAlarmEntity.setMobile(moblie);
		 alarmEntitylastAlarmEntity.setIsPayMeony(ispay);
		 String writeJsonLineStringinint=alarmEntitylastAlarmEntity.toMyIsPayMoeny();
		 
		 bufWriter.write(writeJsonLineStringinint);
		 bufWriter.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

	 /**
	   * 返回文本文件中的最近通知时间
	   */

public String	readLastvoid(){
	String Last_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/lastVoidjson.txt";
	// Stays an empty string when the file does not exist or no line parses.
	String lastvoid="";
	
   	if (fileUtils.isFileExist("Baby37/alarmDate/lastVoidjson.txt"))//如果文件存在
   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(Last_JSON_FILE));
 		String line="";
 		
 		while((line=bufReader.readLine())!=null){
 			JSONObject json=new JSONObject(line);
 			// Like the other readers, keeps only the value from the last line that parses.
 			AlarmEntity lastAlarmEntity=new AlarmEntity(json,1);
 			lastvoid=lastAlarmEntity.getLastVoide();	
 		}
 			
 		bufReader.close();	 			
 	} catch (FileNotFoundException e) {
 		e.printStackTrace();
 	} catch (IOException e) {
 		e.printStackTrace();
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
 	}
	return lastvoid;
} 
public void WritejiesuoFile(String mothanddate,int date){
	// One file holds both the mothanddate string and the date integer; readJiesuoString returns
	// the first and readJiesuoShuzi the second.
	String Init_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/jiesuoStringjson.txt";
	
	try {
		BufferedWriter bufWriter=new BufferedWriter(new FileWriter(Init_JSON_FILE));
		
		 AlarmEntity alarmEntitylastAlarmEntity=new AlarmEntity();
		
		 alarmEntitylastAlarmEntity.setMothanddate(mothanddate);
		 alarmEntitylastAlarmEntity.setDayte(date);
		 String writeJsonLineStringinint=alarmEntitylastAlarmEntity.toJieSuoString();
		 
		 bufWriter.write(writeJsonLineStringinint);
		 bufWriter.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

public String	readJiesuoString(){
	String Last_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/jiesuoStringjson.txt";
	String lastvoid="";
	
   	if (fileUtils.isFileExist("Baby37/alarmDate/jiesuoStringjson.txt"))//如果文件存在
   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(Last_JSON_FILE));
 		String line="";
 		
 		while((line=bufReader.readLine())!=null){
 			JSONObject json=new JSONObject(line);
 			AlarmEntity lastAlarmEntity=new AlarmEntity(json,232,"adsfa");
 			lastvoid=lastAlarmEntity.getMothanddate();	
 		}
 			
 		bufReader.close();	 			
 	} catch (FileNotFoundException e) {
 		e.printStackTrace();
 	} catch (IOException e) {
 		e.printStackTrace();
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
 	}
	return lastvoid;
} 
public int	readJiesuoShuzi(){
	String Last_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/jiesuoStringjson.txt";
	// Defaults to 1, not 0, when the file is missing or nothing parses.
	int lastvoid=1;
	
   	if (fileUtils.isFileExist("Baby37/alarmDate/jiesuoStringjson.txt"))//如果文件存在
   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(Last_JSON_FILE));
 		String line="";
 		
 		while((line=bufReader.readLine())!=null){
 			JSONObject json=new JSONObject(line);
 			AlarmEntity lastAlarmEntity=new AlarmEntity(json,232,"adsfa");
 			// Parses the same record as readJiesuoString but keeps only the integer field.
 			lastvoid=lastAlarmEntity.getDayte();	
 		}
 			
 		bufReader.close();	 			
 	} catch (FileNotFoundException e) {
 		e.printStackTrace();
 	} catch (IOException e) {
 		e.printStackTrace();
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
 	}
	return lastvoid;
} 
	 /**
	   *Staut 把视频总状态写入文本文件
	   */
public void WriteVideoStaut(int[]Staut){
	String VideoId_Staut_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/VideoIdStautjson.txt";
	 AlarmEntity[] alarmEntitie=new AlarmEntity[Staut.length];
	
	try{
		
		BufferedWriter bufWriter=new BufferedWriter(new FileWriter(VideoId_Staut_FILE));
		String writeJsonLineString="";
		 // Each status is stored with its array index as the video ID, so a value's position in
		 // Staut decides which video it belongs to.
		 for (int i = 0; i < Staut.length; i++) {
		 alarmEntitie[i]=new AlarmEntity();
		 
		 alarmEntitie[i].setVideoID(i);
		 alarmEntitie[i].setVideostatue(Staut[i]);
		 writeJsonLineString+=alarmEntitie[i].toAllVideoString();
		
		}
		 bufWriter.write(writeJsonLineString);
		 bufWriter.close();
	} catch (IOException e) {
        e.printStackTrace();
    }

}
	 /**
	   * readstatu 返回文本文件中的视频状态
	   */


public int[]	ReadVideoStaut(){
	// Holds 40 slots that start at 0. The i-th line fills slot i and the stored video ID is not
	// consulted, which matches the index order WriteVideoStaut writes. Slots past the last line
	// read stay 0.
	int []statu=new int[40];
	
	String VideoId_Staut_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/VideoIdStautjson.txt";
	
	if (fileUtils.isFileExist("Baby37/alarmDate/VideoIdStautjson.txt"))//如果文件存在
	   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(VideoId_Staut_FILE));
	 		String line="";
	 		int i=0;
	 		while((line=bufReader.readLine())!=null){
	 			JSONObject json=new JSONObject(line);
	 			AlarmEntity statuAlarmEntity=new AlarmEntity(json,232,223);
	 			statu[i]=statuAlarmEntity.getVideostatue();	
	 			i++;
	 		
	 		}
	 		bufReader.close();	 			
	 	} catch (FileNotFoundException e) {
	 		e.printStackTrace();
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 	} catch (JSONException e) {
	 		e.printStackTrace();
	 	}
	 	}
   	

	return statu;	
} 


public void Writetongzhi(String tongzhi){

	// Replaces the notification file with a single record holding the given text.
	String VideoId_Staut_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/tongzhijson.txt";
	 BufferedWriter bufWriter;	
	try {
		bufWriter = new BufferedWriter(new FileWriter(VideoId_Staut_FILE));
		 AlarmEntity alarmEntities=new AlarmEntity();
		 
		 alarmEntities.setNotification(tongzhi);
		
		 String writeJsonLineString=alarmEntities.toNoTongzhiString();
		 
		 bufWriter.write(writeJsonLineString);
		 bufWriter.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	 

}


public String	readTongzhi(){
	String Last_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/tongzhijson.txt";
	// Empty string when there is no notification file or no line parses.
	String lastvoid="";
	
   	if (fileUtils.isFileExist("Baby37/alarmDate/tongzhijson.txt"))//如果文件存在
   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(Last_JSON_FILE));
 		String line="";
 		
 		while((line=bufReader.readLine())!=null){
 			JSONObject json=new JSONObject(line);
 			AlarmEntity lastAlarmEntity=new AlarmEntity(json,12,"","adsfa");
 			lastvoid=lastAlarmEntity.getNotification();	
 		}
 			
 		bufReader.close();	 			
 	} catch (FileNotFoundException e) {
 		e.printStackTrace();
 	} catch (IOException e) {
 		e.printStackTrace();
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
 	}
	return lastvoid;
} 

public void WriteLeixing(String[]leixing){
	String VideoId_Staut_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/leixingjson.txt";
	 AlarmEntity[] alarmEntitie=new AlarmEntity[leixing.length];
	
	try{
		
		BufferedWriter bufWriter=new BufferedWriter(new FileWriter(VideoId_Staut_FILE));
		String writeJsonLineString="";
		 // One record per entry, in array order, so readLeixing can restore the entries by
		 // position.
		 for (int i = 0; i < leixing.length; i++) {
		 alarmEntitie[i]=new AlarmEntity();
		 
		 alarmEntitie[i].setVideoType(leixing[i]);
		 writeJsonLineString+=alarmEntitie[i].toMPTypeString();
		
		}
		 bufWriter.write(writeJsonLineString);
		 bufWriter.close();
	} catch (IOException e) {
        e.printStackTrace();
    }

}

public String[]	readLeixing(){
	String Last_JSON_FILE= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/leixingjson.txt";
	// Holds 40 slots that start as null, not as empty strings; any slot past the last line read
	// stays null, so callers must check each entry.
	String[]lastvoid=new String[40];
	
   	if (fileUtils.isFileExist("Baby37/alarmDate/leixingjson.txt"))//如果文件存在
   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(Last_JSON_FILE));
 		String line="";
 		int i=0;
 		while((line=bufReader.readLine())!=null){
 			JSONObject json=new JSONObject(line);
 			AlarmEntity lastAlarmEntity=new AlarmEntity(json,12,"","adsfa","asdfa");
 			lastvoid[i]=lastAlarmEntity.getVideoType();	
 			i++;
 		}
 			
 		bufReader.close();	 			
 	} catch (FileNotFoundException e) {
 		e.printStackTrace();
 	} catch (IOException e) {
 		e.printStackTrace();
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
 	}
	return lastvoid;
} 


public void WritevoideID(int voideID){
	String voideIDjson_list= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/voideIDjson.txt";
	 BufferedWriter bufWriter;	
	try {
		bufWriter = new BufferedWriter(new FileWriter(voideIDjson_list));
		 AlarmEntity alarmEntities=new AlarmEntity();
		 
		 alarmEntities.setDownIngID(voideID);
		
		 String writeJsonLineString=alarmEntities.toDowning();
		 
		 bufWriter.write(writeJsonLineString);
		 bufWriter.close();
	} catch (IOException e) {
		e.printStackTrace();
		// Extra console marker printed only when the write fails.
		System.out.println("yicc");
	}
	 
}

public int	readvoideID(){
	String voideIDjson_list1= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/voideIDjson.txt";
	// -1 is returned when the file is absent or no line parses.
	int lastvoiding=-1;
	
   	if (fileUtils.isFileExist("Baby37/alarmDate/voideIDjson.txt"))//如果文件存在
   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(voideIDjson_list1));
 		String line="";
 		
 		while((line=bufReader.readLine())!=null){
 			JSONObject json=new JSONObject(line);
 			AlarmEntity lastAlarmEntity=new AlarmEntity(json,12,11,11,22,22,22);
 			lastvoiding=lastAlarmEntity.getDownIngID();	
 		}
 			
 		bufReader.close();	 			
 	} catch (FileNotFoundException e) {
 		e.printStackTrace();
 	} catch (IOException e) {
 		e.printStackTrace();
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
 	}
	return lastvoiding;
} 

public void writeMMOrCode(long[] mmOrCode){
	String voideIDjson_list= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/MMOrCodejson.txt";
	 BufferedWriter bufWriter;	
	try {
		bufWriter = new BufferedWriter(new FileWriter(voideIDjson_list));
		 AlarmEntity alarmEntities=new AlarmEntity();
		 
		 // Needs at least three values: index 0 goes to the MmIsDown field, 1 to the alarm video
		 // code and 2 to the pay time; readMMOrCode returns them at the same indexes.
		 alarmEntities.setMmIsDown(mmOrCode[0]);
		 alarmEntities.setAlarmVideoCode(mmOrCode[1]);
		 alarmEntities.setPayTimeNow(mmOrCode[2]);
		 String writeJsonLineString=alarmEntities.toMMDownAndCode();
		 bufWriter.write(writeJsonLineString);
		 bufWriter.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	 
}
public long[]readMMOrCode(){
	String voideIDjson_list1= Environment.getExternalStorageDirectory() + "/Baby37/alarmDate/MMOrCodejson.txt";
	// All three entries stay 0 when the file is absent.
	long[] lastvoiding=new long[3];
	
   	if (fileUtils.isFileExist("Baby37/alarmDate/MMOrCodejson.txt"))//如果文件存在
   	   	{		 	try {		 		BufferedReader bufReader=new BufferedReader(new FileReader(voideIDjson_list1));
   	 		String line="";
   	 		
   	 		while((line=bufReader.readLine())!=null){
   	 			JSONObject json=new JSONObject(line);
   	 			AlarmEntity lastAlarmEntity=new AlarmEntity(json,false);
   	 			lastvoiding[0]=lastAlarmEntity.getMmIsDown();
   	 			lastvoiding[1]=lastAlarmEntity.getAlarmVideoCode();
   	 			lastvoiding[2]=lastAlarmEntity.getPayTimeNow();
   	 		}
   	 			
   	 		bufReader.close();	 			
   	 	} catch (FileNotFoundException e) {
   	 		e.printStackTrace();
   	 	} catch (IOException e) {
   	 		e.printStackTrace();
   	 	} catch (JSONException e) {
   	 		e.printStackTrace();
   	 	}
   	 	}
	return lastvoiding;
}


}
