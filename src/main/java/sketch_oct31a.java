import processing.core.PApplet;

//  BAM 3A30j:  Billiard balls.

public class sketch_oct31a extends PApplet {
String title = "BAM 3A30j:  Billiard balls.";
String news;

Ball red, yellow, blue, white;
int score = 0;

public void setup(){
    size(600,400); 
	
	red = new Ball(255,0,0);
	yellow = new Ball(255,255,0);
	blue = new Ball(0,0,200);
	white = new Ball(255,255,255);
	initialize();
	}

public void initialize(){
	red.randomize();
	yellow.randomize();
	blue.randomize();
	white.x = 150;
	white.y = 200;
	white.dx = 0;
	white.dy = 0;
	news = "";
	}
     
public void keyPressed(){
    if (key == 'Q')
		exit();
    if (key == 'S')
		initialize();
    if (key == 'r'){
		red.dx = 0;
		red.dy = 0;
		news = "STOP "+key;
		}
    if (key == 'y'){
		yellow.dx = 0;
		yellow.dy = 0;
		news = "STOP "+key;
		}
    if (key == 'b'){
		blue.dx = 0;
		blue.dy = 0;
		news = "STOP "+key;
		}
    if (key == 'w'){
		white.x = 150;
		white.y = 250;
		white.dx = 0;
		white.dy = 0;
		news = "STOP CUE-BALL";
		}
    if (key == 'R')
		red.randomize();
    if (key == 'Y')
		yellow.randomize();
    if (key == 'B')
		blue.randomize();
    if (key == 'W'){
		white.dx = 1 + random(2);
		white.dy = 1 + random(2);
		}
	if (key == '+'){
		red.speedup();
		blue.speedup();
		yellow.speedup();
		}
	if (key == '-'){
		red.slowdown();
		blue.slowdown();
		yellow.slowdown();
		}
    }

public void draw(){  
	// The table is drawn first because background() erases everything else.
	drawTable();
	moveBalls();
	drawBalls();
	fill(0);
	text(title,25,10);
	fill(255,0,0);
	text("SCORE:  "+score,400,10);
	fill(255,255,255);
	text(news,200,30);
	fill(100,100,200);
    }

public void drawBalls(){
	red.show();
	yellow.show();
	blue.show();
	white.show();
	}

public void drawTable(){
	background(200,150,100);
	fill(0,0,200);
	text("Press 'S' key to start colored balls (randomly)",25,height-25);
	text("'W' to start the cue-ball, 'Q' to quit.",25,height-15);
	text("Click any ball to stop or start it.",25,height-5);
	fill(100,200,100);
	stroke(100,50,50);
	strokeWeight(25);
	rectMode(CORNER);
	rect(50,50,500,300);
	}
    
class Ball{
	int color;
	float x=0; // horizontal ball center (pixels)
	float y=0; // vertical ball center (pixels)
	float dx=4; // horizontal ball speed (pixels/frame)
	float dy=4; // vertical ball speed (pixels/frame)
    
	Ball(float x, float y){
		this.x=x;
		this.y=y;
		}
	Ball(int r, int g, int b){
		color = color(r,g,b);
		} 
 Ball(){
		}
	// Advance one frame and bounce off the cushions.
	public void move(){
		x+=dx;
		y+=dy;
		if (x<75){
			// Turning the speed inward and stepping once bounces a ball that crossed the limit, and
			// steps one that elastic() pushed further out back in, frame by frame. The 75..525 and
			// 75..325 limits keep the 20-pixel ball within the cushions of the 50..550 by 50..350
			// table.
			dx=abs(dx);
			x+=dx;
			news = "";
			}
		if (x>525){
			dx=-abs(dx);
			x+=dx;
			news = "";
			}
		if (y<75){
			dy=abs(dy);
			y+=dy;
			news = "";
			}
		if (y>325){
			dy=-abs(dy);
			y+=dy;
			news = "";
			}
		}
    
	public void show(){
		fill(color);
		noStroke();
		ellipseMode(CENTER);
		ellipse(x, y, 20,20);
		}
    
	public void randomize(){
		x = 100+random(100);
		y = 100+random(100);
		dx = 1 + random(3);
		dy = 1 + random(3);
		}

		
	public void speedup(){
		// Factors do not cancel: 4 × 1.1 × 0.9 = 3.96.
		this.dx = this.dx*1.1f;
		this.dy = this.dy*1.1f;
		}
		
	public void slowdown(){
		this.dx = this.dx*.9f;
		this.dy = this.dy*.9f;
		}
	
	}
	
public void moveBalls(){
	red.move();
	yellow.move();
	blue.move();
	white.move();
	check(red,yellow);
	check(red,blue);
	check(yellow,blue);
	// Relocating the struck ball stops the same contact from scoring 50 again next frame.
	if (hit(white,red)){
		red.randomize();
		score += 50;
		news = "RED";
	}
	if (hit(white,yellow)){
		yellow.randomize();
		score += 50;
		news = "yellow";
	}
	if (hit(white,blue)){
		blue.randomize();
		score += 50;
		news = "BLUE";
	}
}

// A click within a ball's radius stops it when it moves and starts it when it is still.
public void mousePressed(){
	click(red);
	click(yellow);
	click(blue);
	click(white);
	}

public void click(Ball a){
	if (dist(mouseX,mouseY,a.x,a.y)<10){
		if (a.dx == 0 && a.dy == 0){
			a.dx = 1 + random(3);
			a.dy = 1 + random(3);
			}
		else {
			a.dx = 0;
			a.dy = 0;
			}
		}
	}

public boolean hit(Ball a, Ball b){
	if (dist(a.x,a.y,b.x,b.y)<20){
		return true;
		} 
	return false;
	}

	
public void check(Ball a,Ball b){
	// Distance under 20 equals one diameter, so the balls overlap. Each frame they overlap costs
	// 10 points.
	if (dist(a.x,a.y,b.x,b.y)<20){
		score -= 10;
		elastic(a,b);
		// Clearing to white flashes the screen for one frame over the table already drawn.
		background(255);
		a.show();
		b.show();
		fill(0);
		text("H I T !",a.x,a.y-20);
		text("*",a.x,a.y);
		text("*",b.x,b.y);
		news = "("+ PApplet.parseInt(a.x) +  "," + PApplet.parseInt(a.y) + " )" + "  HIT   "  + "(" +  PApplet.parseInt(b.x) +  "," + PApplet.parseInt(b.y) + " )";
		}
	
	}

// Exchange velocities of two colliding balls, then push them apart.
public void elastic(Ball a, Ball b){
	// Swapping both components is an equal-mass elastic collision: each ball leaves with the
	// other's velocity.
	float temp = a.dx;
	a.dx = b.dx;
	b.dx = temp;
	
	temp = a.dy;
	a.dy = b.dy;
	b.dy = temp;
	// Moving each ball two steps along its new velocity separates the pair, so the next frame's
	// check does not swap the velocities straight back.
	a.x+=2.0f*a.dx;
	a.y+=2.0f*a.dy;

	b.x+=2.0f*b.dx;
	b.y+=2.0f*b.dy;
	}

static public void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "sketch_oct31a" });
}
}
