/*
 * Holds the details of one ticket as plain string fields, two coordinates and nested bill and
 * insurance objects, and carries them between Android components through a Parcel. Getters and
 * setters only store and return values, with no checks, so any field may be null and the doubles
 * read 0.0 until set. writeToParcel and the protected Parcel constructor work as a pair: the
 * constructor must read the fields in exactly the order writeToParcel writes them. CREATOR is how
 * the platform reaches that constructor when it rebuilds an instance.
 */
package com.wellebex.ticket.sichuan.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TicketDetailData implements Parcelable, Serializable {
    
    /**
     * Every field except the two coordinates and the two nested objects is a String, including
     * money values such as ticketFee and serviceAmount, so no numeric parsing or rounding happens
     * in this class.
     */
    private String                 ticketId;
	private String     			   busCode;			
	private String                 beginStation;	
	private String                 endStation;
	private String                 leaveDate;
	private String                 leaveTime;
	private String                 depotName;
	/**
	 * ticketType/ticketTypeValue, ticketStatus/ticketStatusValue and idType/idTypeValue are
	 * separate fields set one at a time, and nothing here keeps each pair in step.
	 */
	private String                 ticketType;
	private String                 ticketTypeValue;
	private String                 ticketFee;
	private String                 ticketStatus;
	private String                 ticketStatusValue;
	/**
	 * ticketStat is stored and parcelled on its own, apart from ticketStatus, and neither value is
	 * derived from the other.
	 */
	private String                 ticketStat;
	private String                 ticketSeat;
	private String                 vehicleModel;
	private String                 beginCity;
	private String                 endCity;
	private String                 passenger;
	private String                 idType;
	private String                 idCode;
	private String                 idTypeValue;
	/**
	 * Kept as text rather than a boolean; no conversion happens here.
	 */
	private String                 canCancelTicket;
    private String                 childName;
    private String                 childIdCode;
    /**
     * Primitive doubles cannot be null; an unset coordinate reads 0.0, which looks the same as a
     * real zero value.
     */
    private double                 longitude;
	private double                 latitude;
    private String                 serviceAmount;
	/**
	 * Both nested types go through writeParcelable, so they must implement Parcelable; a null
	 * value is recorded in the parcel and comes back as null on reading.
	 */
	private BillData               billInfo;
	private InsuranceData          insurance;
	
	/**
	 * Leaves every String and nested object null and both coordinates 0.0, for code that fills the
	 * object through setters.
	 */
	public TicketDetailData() {
	}

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(final String ticketId) {
        this.ticketId = ticketId;
    }

    public String getBusCode() {
		return busCode;
	}

	public void setBusCode(final String busCode) {
		this.busCode = busCode;
	}

	public String getBeginStation() {
		return beginStation;
	}

	public void setBeginStation(final String beginStation) {
		this.beginStation = beginStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(final String endStation) {
		this.endStation = endStation;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(final String leaveDate) {
		this.leaveDate = leaveDate;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(final String leaveTime) {
		this.leaveTime = leaveTime;
	}

	public String getDepotName() {
		return depotName;
	}

	public void setDepotName(final String depotName) {
		this.depotName = depotName;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(final String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTicketTypeValue() {
		return ticketTypeValue;
	}

	public void setTicketTypeValue(final String ticketTypeValue) {
		this.ticketTypeValue = ticketTypeValue;
	}

	public String getTicketFee() {
		return ticketFee;
	}

	public void setTicketFee(final String ticketFee) {
		this.ticketFee = ticketFee;
	}

	public String getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(final String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public String getTicketStatusValue() {
		return ticketStatusValue;
	}

	public void setTicketStatusValue(final String ticketStatusValue) {
		this.ticketStatusValue = ticketStatusValue;
	}

	public String getTicketStat() {
		return ticketStat;
	}

	public void setTicketStat(final String ticketStat) {
		this.ticketStat = ticketStat;
	}

	public String getTicketSeat() {
		return ticketSeat;
	}

	public void setTicketSeat(final String ticketSeat) {
		this.ticketSeat = ticketSeat;
	}

	public String getVehicleModel() {
		return vehicleModel;
	}

	public void setVehicleModel(final String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}

	public String getBeginCity() {
		return beginCity;
	}

	public void setBeginCity(final String beginCity) {
		this.beginCity = beginCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(final String endCity) {
		this.endCity = endCity;
	}

	public String getPassenger() {
		return passenger;
	}

	public void setPassenger(final String passenger) {
		this.passenger = passenger;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(final String idType) {
		this.idType = idType;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(final String idCode) {
		this.idCode = idCode;
	}

	public String getIdTypeValue() {
		return idTypeValue;
	}

	public void setIdTypeValue(final String idTypeValue) {
		this.idTypeValue = idTypeValue;
	}

	public String getCanCancelTicket() {
		return canCancelTicket;
	}

	public void setCanCancelTicket(final String canCancelTicket) {
		this.canCancelTicket = canCancelTicket;
	}

    public String getChildName() {
        return childName;
    }

    public void setChildName(final String childName) {
        this.childName = childName;
    }

    public String getChildIdCode() {
        return childIdCode;
    }

    public void setChildIdCode(final String childIdCode) {
        this.childIdCode = childIdCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    public String getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(final String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public BillData getBillInfo() {
		return billInfo;
	}

	public void setBillInfo(final BillData billInfo) {
		this.billInfo = billInfo;
	}

	public InsuranceData getInsurance() {
		return insurance;
	}

	public void setInsurance(final InsuranceData insurance) {
		this.insurance = insurance;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares no file descriptors among this object's own contents.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is the parcel layout: 24 strings, two doubles, one string, then two
        // parcelables. Adding, removing or moving a field means changing the constructor at the
        // same position, or every later field is read from the wrong place.
        dest.writeString(ticketId);
        dest.writeString(busCode);
        dest.writeString(beginStation);
        dest.writeString(endStation);
        dest.writeString(leaveDate);
        dest.writeString(leaveTime);
        dest.writeString(depotName);
        dest.writeString(ticketType);
        dest.writeString(ticketTypeValue);
        dest.writeString(ticketFee);
        dest.writeString(ticketStatus);
        dest.writeString(ticketStatusValue);
        dest.writeString(ticketStat);
        dest.writeString(ticketSeat);
        dest.writeString(vehicleModel);
        dest.writeString(beginCity);
        dest.writeString(endCity);
        dest.writeString(passenger);
        dest.writeString(idType);
        dest.writeString(idCode);
        dest.writeString(idTypeValue);
        dest.writeString(canCancelTicket);
        dest.writeString(childName);
        dest.writeString(childIdCode);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(serviceAmount);
        // flags are passed on so the nested objects are written under the same context as this
        // one.
        dest.writeParcelable(billInfo, flags);
        dest.writeParcelable(insurance, flags);
	}
	
	/**
	 * Reads back in the same order as writeToParcel; protected, so outside this package and its
	 * subclasses it is reached only through CREATOR.
	 */
	protected TicketDetailData(final Parcel in) {
        ticketId = in.readString();
        busCode = in.readString();
        beginStation = in.readString();
        endStation = in.readString();
        leaveDate = in.readString();
        leaveTime = in.readString();
        depotName = in.readString();
        ticketType = in.readString();
        ticketTypeValue = in.readString();
        ticketFee = in.readString();
        ticketStatus = in.readString();
        ticketStatusValue = in.readString();
        ticketStat = in.readString();
        ticketSeat = in.readString();
        vehicleModel = in.readString();
        beginCity = in.readString();
        endCity = in.readString();
        passenger = in.readString();
        idType = in.readString();
        idCode = in.readString();
        idTypeValue = in.readString();
        canCancelTicket = in.readString();
        childName = in.readString();
        childIdCode = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        serviceAmount = in.readString();
        // Each nested type's own class loader is passed so readParcelable can find that type's
        // CREATOR.
        billInfo = in.readParcelable(BillData.class.getClassLoader());
        insurance = in.readParcelable(InsuranceData.class.getClassLoader());
	}
	
	/**
	 * The platform looks up this public static final field by the name CREATOR when rebuilding an
	 * instance from a parcel.
	 */
	public static final Creator<TicketDetailData> CREATOR = new Creator<TicketDetailData>(){
	    @Override
        public TicketDetailData createFromParcel(final Parcel source) {
            return new TicketDetailData(source);
        }
        @Override
        public TicketDetailData[] newArray(final int size) {
            // The array is sized as asked and every element starts null.
            return new TicketDetailData[size];
        }
	};

}
