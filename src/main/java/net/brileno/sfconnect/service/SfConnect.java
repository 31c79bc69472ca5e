package net.brileno.sfconnect.service;

import net.brileno.sfconnect.exception.SfConnectorException;

/**
 * SfConnectImpl rejects a null or empty object type or id, and null update data, with BAD_REQUEST
 * before any request is sent. A partial update is sent as PATCH and a full update as POST to the
 * same path. Other failures become INTERNAL_SERVER_ERROR.
 */
public interface SfConnect {
	
	/**
	 * This operation is to get data from Salesforce for a particular object
	 * 
	 * @param objectId
	 *            - Object's record id in Salesforce
	 * @param objectType
	 *            - provide object type to get its details
	 * @return - return response from Salesforce
	 * @throws SfConnectorException
	 *             - throws exception if unable to get data from Salesforce
	 */
	
	public String getSalesforceObject(String objectId,String objectType) throws SfConnectorException;
	
	/**
	 * This operation is to only update specific fields of SFDC object data. All
	 * other remaining fields remains same in the SFDC.
	 * 
	 * @param objectId
	 *            - Object's record id in Salesforce
	 * @param objectType
	 *            - provide object type to get its details
	 * @param objectData
	 *            - Object's data to be updated in Salesforce
	 * @throws SfConnectorException
	 *             - throws exception if unable to update object's fields on the
	 *             Salesforce
	 */
	public void updatePartialSalesforceObject(String objectId, String objectType, Object objectData) throws SfConnectorException;
	
	/**
	 * This operation is to totally replace the existing object's set of fields
	 * to the Object's data field set.
	 * 
	 * @param objectId
	 *            - Object's record id in Salesforce
	 * @param objectType
	 *            - provide object type to get its details
	 * @param objectData
	 *            - Object's data to be updated in Salesforce
	 * @throws SfConnectorException
	 */
	public void updateSalesforceObject(String objectId, String objectType, Object objectData) throws SfConnectorException;

}
