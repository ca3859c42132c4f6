/*
 * Makes a four-digit captcha and checks typed input against it; the digits stay in an int array,
 * the form VerificationCodeView.setCheckNum takes to draw them one by one.
 */
package cmcc.gz.gyjj.zxxx.verificationcode;

import java.util.Random;

/**
 * 验证码：生成4位随机数字，校验用户输入
 */
public class VerificationCodeUtil {

	private static Random random = new Random();

	/** 生成4位随机数字 */
	public static int[] getCheckNum() {
		int[] checkNum = new int[4];
		for (int i = 0; i < checkNum.length; i++) {
			checkNum[i] = random.nextInt(10);
		}
		return checkNum;
	}

	/** 输入是否与验证码一致 */
	public static boolean checkNum(String input, int[] checkNum) {
		// Input is trimmed first, so " 1234 " matches {1,2,3,4}; null or a length mismatch fails
		// before any string is built.
		if (input == null || checkNum == null || input.trim().length() != checkNum.length) {
			return false;
		}
		StringBuilder code = new StringBuilder();
		for (int num : checkNum) {
			code.append(num);
		}
		return code.toString().equals(input.trim());
	}
}
