/*
 * Picks a video index for a time-of-day slot, using the statuses that JsonUtils stored. It tries a
 * random index first and otherwise falls back to the first usable video in that slot.
 */
package com.zalrazo.videoalarm.utils;

import java.util.Random;

public class RandVedioID {
	/**
	 * Together the four tables split indexes 0 to 19 by remainder mod 4, so slot id owns the
	 * indexes whose remainder mod 4 equals id.
	 */
	private int[] morningint={0,4,8,12,16};
	private int[] noneorningint={1,5,9,13,17};
	private int[] eveningint={2,6,10,14,18};
	private int[] sleepint={3,7,11,15,19};
	FileUtils fileUtils;
	JsonUtils jsonUtils;

public RandVedioID(){
	fileUtils=new FileUtils();
	jsonUtils=new JsonUtils();
}
public int randenVideoID(int id){
	int reurnID=-1;
	boolean bovideo=false;
	int[]videoStatue=	 jsonUtils.ReadVideoStaut();
	
	Random random=new Random();
	int randId=random.nextInt(5);
	switch(id){
	case 0: reurnID=randId*4;break;
	case 1:
	case 2:
	// randId (0 to 4) times 4 plus the slot number lands in that slot's table; for example, id 2
	// with randId 3 gives 14. The id must be 0 to 3.
	case 3: reurnID=randId*4+id;break;
	default:break;
	}
	
	// A status above 1 counts as usable. Otherwise the slot's table is scanned in order, and the
	// result is -1 if no entry qualifies.
	if(videoStatue[reurnID]<2){//如果这个视频没下载 则循环查找下载的视频
		switch(id){
		case 0:
			for(int i=0;i<5;i++){
				if(videoStatue[morningint[i]]>1){
					bovideo=true;
					reurnID=morningint[i];
					break;
				}
			}
			break;
		case 1:
			for(int i=0;i<5;i++){
				if(videoStatue[noneorningint[i]]>1){
					reurnID=noneorningint[i];
					bovideo=true;
					break;
				}
			}

			break;
		case 2:
			for(int i=0;i<5;i++){
				if(videoStatue[eveningint[i]]>1){
					reurnID=eveningint[i];
					bovideo=true;
					break;
				}
			}
			
			break;
		case 3:
			for(int i=0;i<5;i++){
				if(videoStatue[sleepint[i]]>1){
					reurnID=sleepint[i];
					bovideo=true;
					break;
				}
			}

			break;
		}
	}else{
		bovideo=true;
	}
	if(!bovideo){
reurnID=-1;
	}
	return reurnID;
}

public int getCallVideoId(int nowhours,int nowminis){
	int iiii=0;
	// The slot is chosen from the minutes since midnight: before 9:00 gives slot 0, before 18:00
	// slot 1, before 21:00 slot 2, and later slot 3; for example, 19:30 is 1170 minutes, so slot
	// 2.
	int minits=nowhours*60+nowminis;
	if(minits<9*60){
		iiii=0;
	}else if(minits<18*60){
		iiii=1;
	}else if(minits<21*60){
		iiii=2;
	}else{
		iiii=3;
	}
	
	return randenVideoID(iiii);
}

}
