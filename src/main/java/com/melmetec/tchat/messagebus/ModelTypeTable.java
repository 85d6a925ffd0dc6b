/*
 * Builds, once at class load, a lookup from a model type to the WiMessage type IDs that model
 * handles. MessageBus extends this class and reads the table in registerUIModel and
 * unRegisterUIModel, listing a model under each ID in its array. One ID can appear under several
 * model types, and every registered model for it is called; for example, 4240 is listed under 6,
 * 36, 37, 4100 and 4098. A type with no key, such as 8194, is registered nowhere and receives
 * nothing.
 */
package com.melmetec.tchat.messagebus;

import android.util.SparseArray;

public class ModelTypeTable {
	/**
	 * 这里是每个模块在MessageBus中注册的对应处理的消息类型，key为Model类型(定义在MessageTypeConstants接口中)，value
	 * int[]保存对应Model需要处理的消息类型ID
	 */
	protected static SparseArray<int[]> modelHandleMessageTypeArray = new SparseArray<int[]>();

	static {
		// A model's getModelType() must equal a key exactly; the order inside an array only sets
		// the order of registration, not the order of dispatch.
		modelHandleMessageTypeArray.put(6,
				new int[] { 4225, 8320, 8323, 128, 4226, 8321, 4227, 6659, 5895, 8326, 4232, 8327, 10244, 4240, 4243,
						4244 });
		modelHandleMessageTypeArray.put(7, new int[] { 4225, 8320, 128, 4226, 8321, 4227, 8326, 4232 });
		modelHandleMessageTypeArray.put(8, new int[] { 4225, 8320, 8327, 128, 8326, 4232, 6914 });
		modelHandleMessageTypeArray.put(36, new int[] { 4233, 4240 });
		modelHandleMessageTypeArray.put(37, new int[] { 4233, 4240 });
		modelHandleMessageTypeArray.put(4100, new int[] { 4233, 4240 });
		modelHandleMessageTypeArray.put(38, new int[] { 4233 });
		modelHandleMessageTypeArray.put(39, new int[] { 4243, 4244 });
		// The debug screens of test/ui: register (3), login (4), phone check (25).
		modelHandleMessageTypeArray.put(3, new int[] { 5123 });
		modelHandleMessageTypeArray.put(4, new int[] { 5124 });
		modelHandleMessageTypeArray.put(25, new int[] { 5121 });
		// Keys 4098, 4099 and 4100 are below UI_MODEL_BASE, so the models registered under them
		// are called on the main thread.
		modelHandleMessageTypeArray.put(4098, new int[] { 8320, 5895, 9735, 6659, 8321, 8326, 8327, 4240 });
		modelHandleMessageTypeArray.put(4099, new int[] { 9735, 8705 });
		modelHandleMessageTypeArray.put(20483, new int[] { 8322, 4228 });
		modelHandleMessageTypeArray.put(20482, new int[] { 5378 });
		modelHandleMessageTypeArray.put(20481, new int[] { 5124 });
		// Keys 8193 to 8206 equal UI_MODEL_8193 and the constants after it, all above
		// UI_MODEL_BASE, so these models are called on the background thread.
		modelHandleMessageTypeArray.put(8193, new int[] { 6401, 6402, 5155, 5157, 5175, 5158, 5156 });
		modelHandleMessageTypeArray.put(8195, new int[] { 4609, 5142 });
		modelHandleMessageTypeArray.put(8196,
				new int[] { 5129, 5136, 6434, 5137, 6417, 6419, 6422, 6423, 6424, 6425, 5139, 6418, 6452, 6453, 6406, 6451, 5152 });
		modelHandleMessageTypeArray.put(8197,
				new int[] { 5140, 5889, 5895, 5892, 5890, 5891, 5910, 5893, 5897, 10241, 10242, 10243, 10244, 10245, 10246,
						10247, 10248, 6913, 6914, 6915, 11265, 11266, 11267 });
		modelHandleMessageTypeArray.put(8198, new int[] { 5177 });
		modelHandleMessageTypeArray.put(8199,
				new int[] { 5141, 5153, 5171, 5172, 5173, 5184, 9733, 9735, 10246, 10247, 10248, 6657, 10754, 6659,
						6660, 6661, 6662 });
		modelHandleMessageTypeArray.put(8200, new int[] { 5161, 5168 });
		modelHandleMessageTypeArray.put(8201, new int[] { 5144, 9737, 9736 });
		modelHandleMessageTypeArray.put(8202, new int[] { 5377, 4229, 8323, 5379 });
		modelHandleMessageTypeArray.put(8203,
				new int[] { 5892, 5890, 5891, 5893, 5897, 10241, 10242, 10243, 10244, 10245 });
		modelHandleMessageTypeArray.put(8204, new int[] { 5169, 5170 });
		modelHandleMessageTypeArray.put(8205,
				new int[] { 5124, 5123, 5122, 5128, 5127, 5129, 5136, 5140, 5170, 6406, 5141, 5142, 6434, 9730 });
		modelHandleMessageTypeArray.put(8206, new int[] { 10247, 11266, 11267 });
	}
}
