/*
 * Registers a listener for the default accelerometer at game rate and copies each reading's three
 * axis values into public static fields. Because those fields and the sensor manager are static,
 * every instance writes to the same x, y and z.
 */
package com.zalrazo.libs.systemos;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/*
 * 该类为加速度传感器，提供X、Y、Z三轴的物理返回参数
 */
public class Accelerometer {

	private static SensorManager sensorMgr;// 定义传感器管理服务，对应SensorService类
	static Sensor sensor;// 定义传感器，加速度传感器对应Accelerometer类

	/**
	 * Hold the most recent reading and stay 0 until the first sensor event arrives.
	 */
	public static float x = 0, y = 0, z = 0;

	SensorEventListener listener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};

	public Accelerometer(Context context) {
		sensorMgr = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorMgr.registerListener(listener, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public static float GetXPos() {
		sensor.getMaximumRange();
		return 0;
	}

}
