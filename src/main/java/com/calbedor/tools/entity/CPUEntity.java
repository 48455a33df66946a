package com.calbedor.tools.entity;

import java.io.Serializable;

public class CPUEntity implements Serializable {

	private int cpuNum;
	private float  cpuMHz;
	private String cpuModel;
	/** 
	 * @return the cpuNum 
	 */
	
	public final int getCpuNum() {
		return cpuNum;
	}
	
	/** 
	 * @return the cpuMHz 
	 */
	
	public final float getCpuMHz() {
		return cpuMHz ;
	}
	/** 
	 * @param cpuMHz the cpuMHz to set 
	 */
	
	public void setCpuMHz(float cpuMHz) {
		this.cpuMHz = cpuMHz;
	}
	/** 
	 * @param cpuModel the cpuModel to set 
	 */
	
	public void setCpuModel(String cpuModel) {
		this.cpuModel = cpuModel;
	}
	/** 
	 * @param cpuNum the cpuNum to set 
	 */
	
	public void setCpuNum(int cpuNum) {
		this.cpuNum = cpuNum;
	}

	/** 
	 * @see java.lang.Object#toString() 
	 */
	
	@Override
	public String toString() {  
		StringBuilder sb = new StringBuilder();  
		sb.append("CPU的型号：").append(cpuModel).append("\n");  
		sb.append("CPU的数量：").append(cpuNum).append("\n");  
		sb.append("CPU的主频：").append(cpuMHz/cpuNum);
		return sb.toString();
	}
  
}
