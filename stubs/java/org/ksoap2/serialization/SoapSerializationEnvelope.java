/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (org.ksoap2.serialization), not the real library:
 * the request object goes out as bodyOut; the answer's body comes back as bodyIn (a SoapObject
 * named {Method}Response) and getResponse() gives its first property, the method's result text.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope
{
	public boolean dotNet;

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	public void setOutputSoapObject(Object soapObject)
	{
		bodyOut = soapObject;
	}

	public Object getResponse()
	{
		if (bodyIn instanceof SoapObject && ((SoapObject)bodyIn).getPropertyCount() > 0)
		{
			return ((SoapObject)bodyIn).getProperty(0);
		}
		return null;
	}
}
